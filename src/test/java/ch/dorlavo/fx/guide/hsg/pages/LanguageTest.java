/*
 * Switches the display language through three controls and checks that a new Guide is loaded in
 * that language with Home shown; it also checks that picking the current language changes nothing.
 * All tests share one program and its Resource. Each switching test flips between en and de from
 * whatever is shown, so they do not rely on run order. popoverButton and pickInPopover find the
 * choice in a separate window, and assertGuideIn waits for the reload before checking titles.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.resource.Resource;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.stage.Window;

/**
 * Language change from the toolbar, the drawer menu and the settings page: the guide is loaded again in the
 * other language and the program goes Home.
 */
public class LanguageTest {

    private static AppModel model;
    private static Resource resource;

    @BeforeClass
    public static void start() throws Exception {
        model = AppHarness.startAtHome();
        resource = AppHarness.main.getResource();
    }

    private static String otherLanguage() throws Exception {
        // Only en and de are handled: any language other than en gives en, so a program showing de
        // returns en.
        return FxTestSupport.onFx(() -> "en".equals(resource.getLocale().getLanguage()) ? "de" : "en");
    }

    /** The language's button in the open popover (the settings page has buttons with the same ids). */
    private static Button popoverButton(String lang) {
        // Searches every open window except the main stage and returns the first node whose id
        // matches lang; it returns null while no popover shows one.
        for (Window window : Window.getWindows()) {
            if (window != AppHarness.stage && window.getScene() != null) {
                Node node = window.getScene().getRoot().lookup("#" + lang);
                if (node != null) {
                    return (Button) node;
                }
            }
        }
        return null;
    }

    private static void pickInPopover(String lang) throws Exception {
        AppHarness.waitFor(() -> popoverButton(lang) != null, 5);
        // The button is looked up again on the FX thread, because the one found during the wait
        // may have been built before the popover settled.
        FxTestSupport.runFx(() -> popoverButton(lang).fire());
    }

    /** The guide of the language is loaded and shown from Home, with the menu rebuilt from it. */
    private static void assertGuideIn(String lang, Guide before) throws Exception {
        String more = "de".equals(lang) ? "Mehr" : "More";
        // The wait needs both a new Guide instance and its m-more menu title in the expected
        // language; 15 seconds allow for the reload.
        AppHarness.waitFor(() -> model.getGuide() != before && more.equals(model.getGuide().getMenu("m-more").getTitle()), 15);
        assertEquals(lang, resource.getLocale().getLanguage());
        assertEquals(HsgNavigationType.HOME, model.getNavigation());
        // The menu button's text must also come from the new guide, not only the model's data.
        assertEquals(more, ((Button) AppHarness.lookup("#button-m-more")).getText());
        assertEquals("de".equals(lang) ? "Rotes Quadrat" : "Red Square", model.getGuide().getObject("o-red-square").getTitle());
    }

    @Test
    public void toolbarLanguageButtonReloadsTheGuide() throws Exception {
        String lang = otherLanguage();
        Guide before = model.getGuide();

        AppHarness.fire("#languageButton");
        pickInPopover(lang);

        assertGuideIn(lang, before);
    }

    @Test
    public void menuLanguageButtonReloadsTheGuide() throws Exception {
        String lang = otherLanguage();
        Guide before = model.getGuide();
        AppHarness.fire("#menuButton");

        // the drawer's head: title, labels, search, text size, language, close
        Node head = AppHarness.lookup(".drawer-menu .toolbar");
        // Relies on the language button being the fifth child, so a change to that order breaks
        // this test.
        FxTestSupport.runFx(() -> ((Button) ((Parent) head).getChildrenUnmodifiable().get(4)).fire());
        pickInPopover(lang);

        assertGuideIn(lang, before);
    }

    @Test
    public void settingsLanguageButtonReloadsTheGuide() throws Exception {
        String lang = otherLanguage();
        String shown = FxTestSupport.onFx(() -> resource.getLocale().getLanguage());
        Guide before = model.getGuide();
        // Setting navigation opens the settings page; awaiting its button for lang makes sure the
        // page is built.
        FxTestSupport.runFx(() -> model.setNavigation(HsgNavigationType.SETTINGS));
        AppHarness.await(".settings #" + lang);

        // Right after the click, before the guide is loaded again, the page marks the chosen language and names
        // the text sizes in it.
        List<Object> seen = FxTestSupport.onFx(() -> {
            // The click and both reads happen in one FX call, so they see the page before the
            // reload can replace it.
            Node page = AppHarness.stage.getScene().getRoot().lookup(".settings");
            ((Button) page.lookup("#" + lang)).fire();
            // Of the chosen and the shown language, only the chosen one may carry the black style
            // class.
            List<String> marked = Stream.of(lang, shown)
                    .filter(id -> page.lookup("#" + id).getStyleClass().contains("black")).collect(Collectors.toList());
            // The size buttons are the siblings of the Normal button, read in order from its
            // parent.
            Parent sizes = page.lookupAll(".button").stream()
                    .filter(b -> b instanceof Button && "Normal".equals(((Button) b).getText())).findFirst().get().getParent();
            return List.of(marked, sizes.getChildrenUnmodifiable().stream().map(b -> ((Button) b).getText()).collect(Collectors.toList()));
        });
        assertEquals(List.of(List.of(lang), "de".equals(lang) ? List.of("Klein", "Normal", "Gro\u00df", "Sehr gro\u00df")
                : List.of("Small", "Normal", "Large", "Extra large")), seen);

        assertGuideIn(lang, before);
    }

    @Test
    public void choosingTheLanguageShownKeepsTheGuide() throws Exception {
        String lang = FxTestSupport.onFx(() -> resource.getLocale().getLanguage());
        Guide before = model.getGuide();

        AppHarness.fire("#languageButton");
        pickInPopover(lang);

        // Done when the popover is gone, either because no such button remains or because its
        // window has stopped showing.
        AppHarness.waitFor(() -> popoverButton(lang) == null || !popoverButton(lang).getScene().getWindow().isShowing(), 5);
        // The same Guide instance shows that no reload happened.
        assertEquals(before, model.getGuide());
        assertEquals(lang, resource.getLocale().getLanguage());
    }
}
