/*
 * Runs GuideService's load task on the test thread and checks the Guide it returns. Each load
 * points the storage directory at this test's temporary folder, so a guide file written there is
 * read instead of the class path one. A language with no file at all gives a null guide. The
 * opening checks read each entry's map from day number to a start and end Date, formatted as HH:mm
 * for comparison.
 */
package ch.dorlavo.fx.guide.hsg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.dorlavo.fx.guide.hsg.resource.ResourceImpl;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.resource.Resource;

import com.gluonhq.charm.down.plugins.StorageService;
import com.gluonhq.charm.down.plugins.desktop.DesktopStorageService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.concurrent.Task;
import javafx.util.Pair;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GuideService's task: finding the guide of a language in private storage or on the class path,
 * and turning opening strings into the day to time mapping.
 */
public class GuideServiceTest {

    /**
     * A new empty folder for each test; a file written under its content folder is found by the
     * service.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private Guide load(String language) throws Exception {
        // Starts the FX toolkit before the service and its task are built.
        FxTestSupport.start();
        // The app's resource and the storage stand-in, moved to the test's folder.
        System.setProperty("hsg.storage.dir", storage.getRoot().getAbsolutePath());
        Resource resource = new ResourceImpl();
        StorageService storageService = new DesktopStorageService();
        GuideService service = new GuideService(null, resource, storageService);
        service.setLanguage(language);
        // run executes the task on this thread, so get returns at once, with the guide or null. A
        // failure inside the task surfaces from get.
        Task<Guide> task = service.createTask();
        task.run();
        return task.get();
    }

    private static List<String> objectIds(Guide guide) {
        return guide.getObjects().stream().map(GuideObjectPage::getId).collect(Collectors.toList());
    }

    private static String times(Pair<Date, Date> pair) {
        // Locale.ROOT and a 24-hour pattern keep the text independent of the machine's language.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ROOT);
        return format.format(pair.getKey()) + "-" + format.format(pair.getValue());
    }

    @Test
    public void loadsTheEnglishAndTheGermanGuideFromTheClassPath() throws Exception {
        Guide en = load("en");
        Guide de = load("de");

        // Both languages list the same object ids in the same order, while their titles differ.
        assertEquals(objectIds(en), objectIds(de));
        assertNotEquals(en.getObject("o-red-square").getTitle(), de.getObject("o-red-square").getTitle());
        Map<Integer, Pair<Date, Date>> mapping = en.getObject("o-red-square").getOpening().getMapping();
        assertEquals("08:00-18:00", times(mapping.get(5)));
        assertEquals("10:00-16:00", times(mapping.get(6)));
        // Six days have an entry, so one day of the week has none.
        assertEquals(6, mapping.size());
        // Sub-places get their mapping too, a day without times lasts 24 hours.
        Pair<Date, Date> sunday = en.getPlace("lib").getOpening().getMapping().get(7);
        // A full day is 24 * 3600 * 1000 = 86,400,000 ms between start and end.
        assertEquals(24 * 3600 * 1000L, sunday.getValue().getTime() - sunday.getKey().getTime());
        // Neither guide_fr.json nor guide.json exists: the task ends without a guide.
        assertNull(load("fr"));
    }

    @Test
    public void storageGuideWinsAndOpeningErrorsSkipOnlyTheirEntry() throws Exception {
        // The service looks for content/guide_<language>.json under the storage folder.
        File content = new File(storage.getRoot(), "content");
        content.mkdirs();
        Files.write(new File(content, "guide_en.json").toPath(), ("{\"objects\": ["
                + "{\"id\": \"bad-day\", \"opening\": {\"value\": \"[x]10:00-12:00 [2]10:00-12:00\"}},"
                + "{\"id\": \"reversed\", \"opening\": {\"value\": \"[5-1]10:00-12:00\"}},"
                + "{\"id\": \"bad-time\", \"opening\": {\"value\": \"[1]08:00-12:00 [3]8:00-12:00\"}},"
                + "{\"id\": \"later-wins\", \"opening\": {\"value\": \"[1-3]08:00-12:00 [2]14:00-16:00\"}},"
                + "{\"id\": \"none\"}]}").getBytes(StandardCharsets.UTF_8));

        Guide guide = load("en");

        // All five objects load despite the errors in their opening strings, and their order is
        // kept.
        assertEquals(List.of("bad-day", "reversed", "bad-time", "later-wins", "none"), objectIds(guide));
        Map<Integer, Pair<Date, Date>> badDay = guide.getObject("bad-day").getOpening().getMapping();
        // "[x]" is not a day, so only day 2 from the second entry is kept.
        assertEquals(List.of(2), List.copyOf(badDay.keySet()));
        // A range from 5 back to 1 yields no days at all.
        assertTrue(guide.getObject("reversed").getOpening().getMapping().isEmpty());
        // The times are optional in an entry, so a malformed time leaves the day open all day.
        Map<Integer, Pair<Date, Date>> badTime = guide.getObject("bad-time").getOpening().getMapping();
        assertEquals("08:00-12:00", times(badTime.get(1)));
        // "8:00" has a single hour digit, so day 3 gets start and end both at midnight.
        assertEquals("00:00-00:00", times(badTime.get(3)));
        // [1-3] sets 08:00-12:00 on days 1 to 3, then [2] replaces day 2's times, while day 1
        // keeps those of the range.
        Map<Integer, Pair<Date, Date>> laterWins = guide.getObject("later-wins").getOpening().getMapping();
        assertEquals("08:00-12:00", times(laterWins.get(1)));
        assertEquals("14:00-16:00", times(laterWins.get(2)));
        // An object with no opening still has an opening, with an empty map and not null.
        assertTrue(guide.getObject("none").getOpening().getMapping().isEmpty());
    }
}
