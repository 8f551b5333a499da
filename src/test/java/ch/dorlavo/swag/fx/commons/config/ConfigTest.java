/*
 * Round-trips a Config through the mapper from Utils.createObjectMapper and checks attribute
 * values of several types and the trimming of recent files. It then checks that attribute keys are
 * matched without regard to case. Values read back keep usable types: the int comes back as a
 * Long, the fraction as a Double, and the plain object as its own class.
 */
package ch.dorlavo.swag.fx.commons.config;

import ch.dorlavo.swag.fx.commons.util.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfigTest {

    @JsonValue
    public static class Point {
        public int x;
        public int y;
    }

    @Test
    public void keepsAttributesAndTheTenNewestRecentFilesThroughJson() throws Exception {
        final Config config = new Config();
        config.setLanguage("de");
        final Attributes attributes = config.getAttributes();
        attributes.addEntry("flag", true);
        attributes.addEntry("count", 5);
        attributes.addEntry("ratio", 0.5);
        attributes.addEntry("name", "guide");
        final Point point = new Point();
        point.x = 3;
        point.y = 4;
        attributes.addEntry("point", point);
        // Twelve entries get rising lastOpened values from 1000 to 1011, and clearOldRecentFiles
        // must keep ten of them.
        for (int i = 0; i < 12; i++) {
            final RecentEntry entry = new RecentEntry();
            entry.setPath("file" + i);
            entry.setLastOpened(1000 + i);
            config.getRecentFiles().add(entry);
        }
        config.clearOldRecentFiles();

        final ObjectMapper mapper = Utils.createObjectMapper();
        final Config read = mapper.readValue(mapper.writeValueAsString(config), Config.class);

        assertEquals("de", read.getLanguage());
        final Attributes readAttributes = read.getAttributes();
        // Looked up as FLAG though stored as flag, so the lookup must ignore case.
        assertEquals(Boolean.TRUE, readAttributes.findValue("FLAG").get());
        // The int 5 comes back as a Long after the JSON round trip.
        assertEquals(5L, (long) readAttributes.<Long>findValue("count").get());
        assertEquals(0.5, readAttributes.<Double>findValue("ratio").get(), 0.0);
        assertEquals("guide", readAttributes.findValue("name").get());
        final Point readPoint = readAttributes.<Point>findValue("point").get();
        assertEquals(3, readPoint.x);
        assertEquals(4, readPoint.y);
        assertEquals(10, read.getRecentFiles().size());
        // Ten of the twelve entries remain and the first is file2, so file0 and file1, the two
        // oldest, were dropped.
        assertEquals("file2", read.getRecentFiles().get(0).getPath());
    }

    @Test
    public void overwritesAndRemovesEntriesWhateverTheCaseOfTheKey() {
        final Attributes attributes = new Attributes();
        attributes.addEntry("key", new Point());
        // Adding under KEY replaces the entry stored as key, so the count stays at 1. The
        // assertions require that the first spelling of the key is kept, that the type becomes
        // STRING, and that the char reads back as "c".
        final KeyValue entry = attributes.addEntry("KEY", 'c');

        assertEquals(1, attributes.getEntries().size());
        assertEquals("key", entry.getKey());
        assertEquals(KeyValueType.STRING, entry.getType());
        assertEquals(null, entry.getContent());
        assertEquals("c", attributes.findValue("key").get());
        // Removal ignores case too, and it reports success with a present Optional.
        assertTrue(attributes.removeKeyValue("Key").isPresent());
        assertFalse(attributes.findValue("key").isPresent());
    }
}
