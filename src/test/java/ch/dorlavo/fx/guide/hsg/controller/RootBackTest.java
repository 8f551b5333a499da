/*
 * Starts at Home once for the class, then walks forward through seven more screens by setting the
 * model's navigation. It then steps back, alternating the toolbar's back button with an Escape key
 * release, and checks at each step the screen reached and the history size. On Home the back
 * button hides. With the drawer open, Escape only closes it, and a further Escape requests
 * shutdown from the desktop lifecycle service.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.guide.Guide;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.LifecycleService;
import com.gluonhq.charm.down.plugins.desktop.DesktopLifecycleService;

import javafx.event.Event;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Back from the running program, with the toolbar's back button and with Esc: screen by screen down to Home,
 * then exit (recorded by the lifecycle stand-in under hsg.exit=false).
 */
public class RootBackTest {

    /**
     * Shared by the single test and set once in start.
     */
    private static AppModel model;

    @BeforeClass
    public static void start() throws Exception {
        model = AppHarness.startAtHome();
    }

    /**
     * Fires an Escape key release, not a press, at the scene root on the FX thread; this is the
     * event the back handling is driven with here.
     */
    private static void escape() throws Exception {
        FxTestSupport.runFx(() -> Event.fireEvent(AppHarness.stage.getScene().getRoot(),
                new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ESCAPE, false, false, false, false)));
    }

    /**
     * Sets navigation on the FX thread, then waits until the model reports that type and the page
     * has been shown, so the next step starts from a settled screen.
     */
    private static void go(HsgNavigationType type) throws Exception {
        FxTestSupport.runFx(() -> model.setNavigation(type));
        AppHarness.waitFor(() -> model.getNavigation() == type, 5);
        AppHarness.waitForPage();
    }

    @Test
    public void backFromEachScreenByToolbarAndEscDownToHomeThenExit() throws Exception {
        Guide guide = model.getGuide();
        go(HsgNavigationType.SETTINGS);
        go(HsgNavigationType.PLACES);
        // The place, tour and page are set before each go so the screen has content. They are not
        // reset when backing out, which the asserts after the loop rely on.
        FxTestSupport.runFx(() -> model.setCurrentPlace(guide.getPlace("main")));
        go(HsgNavigationType.PLACE);
        go(HsgNavigationType.OPENING);
        FxTestSupport.runFx(() -> model.setCurrentTour(guide.getTours().get(0)));
        go(HsgNavigationType.TOUR);
        FxTestSupport.runFx(() -> model.setCurrentPage(guide.getArtist("a-keller")));
        go(HsgNavigationType.ARTIST);
        FxTestSupport.runFx(() -> model.setCurrentPage(guide.getObject("o-red-square")));
        go(HsgNavigationType.OBJECT);
        // Home plus the seven screens visited gives 8 history entries.
        assertEquals(8, model.getHistory().size());
        assertTrue(AppHarness.lookup("#toolbarBack").isVisible());

        HsgNavigationType[] expected = {HsgNavigationType.ARTIST, HsgNavigationType.TOUR, HsgNavigationType.OPENING,
                HsgNavigationType.PLACE, HsgNavigationType.PLACES, HsgNavigationType.SETTINGS, HsgNavigationType.HOME};
        // Even steps press the toolbar button and odd steps use Escape, so both paths are covered.
        // Each step removes one entry: at i=0 the screen is ARTIST with 7 entries, and at i=6 it
        // is HOME with 1.
        for (int i = 0; i < expected.length; i++) {
            if (i % 2 == 0) {
                AppHarness.fire("#toolbarBack");
            } else {
                escape();
            }
            assertEquals(expected[i], model.getNavigation());
            AppHarness.waitForPage();
            assertEquals(expected.length - i, model.getHistory().size());
        }
        // Backing out restored the ARTIST entry's page, a-keller, instead of keeping o-red-square;
        // the place is still main.
        assertEquals("a-keller", model.getCurrentPage().getId());
        assertEquals("main", model.getCurrentPlace().getId());
        // Polled because the button's visibility may change after the navigation has been set.
        AppHarness.waitFor(() -> !AppHarness.stage.getScene().getRoot().lookup("#toolbarBack").isVisible(), 5);

        // with the drawer open, back closes it and stays on Home
        AppHarness.fire("#menuButton");
        escape();
        assertFalse(FxTestSupport.onFx(() -> model.getDrawerHandler().isVisible()));
        assertEquals(HsgNavigationType.HOME, model.getNavigation());
        // No shutdown yet: the Escape that closed the drawer must not also exit.
        DesktopLifecycleService lifecycle = (DesktopLifecycleService) Services.get(LifecycleService.class).get();
        assertFalse(lifecycle.isShutdownRequested());

        escape();
        assertTrue(lifecycle.isShutdownRequested());
    }
}
