/*
 * Drives the drawer menu of the running program through its buttons and checks the shared
 * AppModel's navigation, the drawer's visibility and which pane of the menu's SwipePane is shown.
 * The program is started once for the class, and the three static fields are filled then. Before
 * each test the drawer is reset to hidden at Home and opened with the toolbar's menu button, so
 * every test begins on the main menu pane at index 0. Sub-menus are further panes of the
 * SwipePane, and its index tells which one is shown.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.guide.GuideMenu;
import ch.dorlavo.swag.fx.commons.navigation.NavigationType;

import com.gluonhq.charm.down.plugins.desktop.DesktopBrowserService;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

/**
 * The drawer menu from the running program: opening it, sub-menus and back, fixed-page links, guide links,
 * links through the browser service and links that lead nowhere.
 */
public class MenuTest {

    /**
     * Model of the running program, shared by all tests and read after each click.
     */
    private static AppModel model;
    /**
     * Controller of the drawer root; it clears sub-menus and builds the stand-alone entry of the
     * unknown-link test.
     */
    private static Menu menu;
    /**
     * Pane stack of the menu: index 0 is the main menu and each opened sub-menu adds a pane above
     * it.
     */
    private static SwipePane swipe;

    @BeforeClass
    public static void start() throws Exception {
        model = AppHarness.startAtHome();
        Pane root = (Pane) AppHarness.lookup(".drawer-menu");
        // The drawer root's UI component is taken to be the Menu controller; the cast fails if it
        // is anything else.
        menu = (Menu) Utils.<Void, Void>getUiComponent(root);
        swipe = AppHarness.find(root, SwipePane.class);
    }

    /** Each test opens the drawer from Home with the toolbar's menu button. */
    @Before
    public void openDrawer() throws Exception {
        // Hiding the drawer first matters because the menu button toggles it; from a hidden drawer
        // the fire below always opens it.
        FxTestSupport.runFx(() -> {
            model.getDrawerHandler().setToHidePosition();
            model.setNavigation(HsgNavigationType.HOME);
        });
        AppHarness.fire("#menuButton");
        // Precondition for every test: the drawer is open before the test body runs.
        assertTrue(FxTestSupport.onFx(() -> model.getDrawerHandler().isVisible()));
    }

    private static Object shownController() throws Exception {
        // Controller of the pane at the current index, e.g. MenuMain at index 0 and MenuSub at 1.
        return FxTestSupport.onFx(() -> swipe.getPanes().get(swipe.getIndex()).getController());
    }

    private static void fireInShownPane(String selector) throws Exception {
        // The lookup is limited to the shown pane because a sub-menu's head entry has the same id
        // as the entry that opened it in the pane below.
        FxTestSupport.runFx(() -> ((Button) swipe.getPanes().get(swipe.getIndex()).lookup(selector)).fire());
    }

    @Test
    public void drawerShowsTheTopLevelMenusAndClosesAgain() throws Exception {
        assertTrue(shownController() instanceof MenuMain);
        assertEquals("Home", ((Button) AppHarness.lookup("#button-m-home")).getText());
        assertNotNull(AppHarness.lookup("#button-m-more"));
        // sub entries are not on the main level
        assertNull(AppHarness.lookup("#button-m-about"));
        // the last top-level entry has no separator under it, though its child entries follow it in the guide's list
        Pane box = FxTestSupport.onFx(() -> (Pane) swipe.getPanes().get(swipe.getIndex()).lookup("#button-m-more").getParent().getParent());
        assertFalse(FxTestSupport.onFx(() -> box.getChildren().get(box.getChildren().size() - 1) instanceof Separator));

        // A second fire of the same button closes the drawer again.
        AppHarness.fire("#menuButton");
        assertFalse(FxTestSupport.onFx(() -> model.getDrawerHandler().isVisible()));
    }

    @Test
    public void subMenusOpenTwoLevelsDeepAndBackEntriesReturn() throws Exception {
        AppHarness.fire("#button-m-more");
        assertEquals(1, (int) FxTestSupport.onFx(swipe::getIndex));
        assertTrue(shownController() instanceof MenuSub);
        assertEquals("About the collection", ((Button) AppHarness.await("#button-m-about")).getText());

        AppHarness.fire("#button-m-links");
        assertEquals(2, (int) FxTestSupport.onFx(swipe::getIndex));
        assertNotNull(AppHarness.await("#button-m-opening-web"));

        // the head entry of a sub-menu goes back; it carries the id of the menu it shows
        fireInShownPane("#button-m-links");
        assertEquals(1, (int) FxTestSupport.onFx(swipe::getIndex));
        // Going back from index 2 leaves two panes, so the deeper sub-menu is removed and not just
        // hidden.
        assertEquals(2, (int) FxTestSupport.onFx(() -> swipe.getPanes().size()));
        fireInShownPane("#button-m-more");
        assertEquals(0, (int) FxTestSupport.onFx(swipe::getIndex));
        assertTrue(shownController() instanceof MenuMain);
    }

    @Test
    public void fixedPageLinksNavigateAndCloseTheDrawer() throws Exception {
        // Each row holds the menu id, the navigation type it must set and the class of the page
        // component it must show.
        Object[][] links = {
                {"m-settings", HsgNavigationType.SETTINGS, Settings.class},
                {"m-places", HsgNavigationType.PLACES, PlacesHsg.class},
                {"m-opening", HsgNavigationType.OPENING, Opening.class},
                {"m-home", HsgNavigationType.HOME, HomeHsg.class}};
        for (Object[] link : links) {
            // Each of these links closes the drawer, so it is reopened before every link but the
            // first, which starts with the drawer already open.
            if (!FxTestSupport.onFx(() -> model.getDrawerHandler().isVisible())) {
                AppHarness.fire("#menuButton");
            }
            AppHarness.fire("#button-" + link[0]);
            assertEquals(link[1], model.getNavigation());
            assertTrue(((Class<?>) link[2]).isInstance(model.getCurrentComponent()));
            assertFalse(FxTestSupport.onFx(() -> model.getDrawerHandler().isVisible()));
            // the next link is taken once this page change has ended, as a user's next tap comes
            AppHarness.waitForPage();
        }
    }

    @Test
    public void searchObjectsAndArtistsLinksOpenTheirPanesInsideTheMenu() throws Exception {
        Object[][] links = {{"m-search", MenuSearch.class}, {"m-objects", MenuObjects.class}, {"m-artists", MenuArtists.class}};
        for (Object[] link : links) {
            // Clearing sub-menus puts the main pane back in front, since the previous link left
            // its own pane shown inside the menu.
            FxTestSupport.runFx(menu::clearSubMenus);
            AppHarness.fire("#button-" + link[0]);
            assertTrue(((Class<?>) link[1]).isInstance(shownController()));
            // These links change only the menu's pane: navigation stays at Home and the drawer
            // stays open.
            assertEquals(HsgNavigationType.HOME, model.getNavigation());
            assertTrue(FxTestSupport.onFx(() -> model.getDrawerHandler().isVisible()));
        }
    }

    @Test
    public void guideLinkOpensTheArtistPage() throws Exception {
        AppHarness.fire("#button-m-more");
        AppHarness.fire("#button-m-artist");

        assertEquals(HsgNavigationType.PAGE, model.getNavigation());
        assertEquals("a-muster", model.getCurrentPage().getId());
        Label title = (Label) AppHarness.lookup("#title2");
        // The title label is filled after the navigation, so the test polls for it for up to 5
        // seconds.
        AppHarness.waitFor(() -> "ANNA MUSTER".equals(title.getText()), 5);
        // After a page link the menu is back on its main pane.
        assertEquals(0, (int) FxTestSupport.onFx(swipe::getIndex));
    }

    @Test
    public void webLinksGoThroughTheBrowserService() throws Exception {
        // Collects messages logged under the browser service's class name; one message is expected
        // per web link, in the order fired.
        List<String> opened = AppHarness.recordLog(DesktopBrowserService.class.getName());
        AppHarness.fire("#button-m-more");
        AppHarness.fire("#button-m-links");
        AppHarness.fire("#button-m-opening-web");
        // a plain address, not a guide link
        AppHarness.fire("#button-m-web");

        assertEquals(2, opened.size());
        assertTrue(opened.get(0), opened.get(0).endsWith("https://www.example.org/opening-hours"));
        assertTrue(opened.get(1), opened.get(1).endsWith("https://www.example.org"));
        assertEquals(HsgNavigationType.HOME, model.getNavigation());
    }

    @Test
    public void linkToAnUnknownIdDoesNothing() throws Exception {
        // Navigation and history size are kept so that each unknown link can be shown to change
        // neither.
        NavigationType before = model.getNavigation();
        int history = model.getHistory().size();
        // Three cases: a page id that does not exist, an object id that does not exist, and an
        // unknown link kind.
        for (String link : new String[]{"app://page:no-such-page", "app://object:no-such-object", "app://nothing:x"}) {
            FxTestSupport.runFx(() -> {
                // A stand-alone entry is built into a fresh VBox that is not part of the menu, so
                // only the link handling is exercised.
                GuideMenu entry = new GuideMenu();
                entry.setId("m-unknown");
                entry.setTitle("Unknown");
                entry.setLink(link);
                VBox box = new VBox();
                menu.createMenuEntry(0, entry, box, false, false);
                ((Button) box.lookup("#button-m-unknown")).fire();
            });
            assertEquals(before, model.getNavigation());
            assertEquals(history, model.getHistory().size());
            assertTrue(FxTestSupport.onFx(() -> model.getDrawerHandler().isVisible()));
        }
    }

    @Test
    public void textSizePopoverOfTheToolbarSetsTheSize() throws Exception {
        // Font size of a menu entry at the current text size, compared after the change.
        double before = FxTestSupport.onFx(() -> ((Button) AppHarness.lookup("#button-m-home")).getFont().getSize());

        AppHarness.fire("#textSizeButton");
        // The popover opens in a window of its own and shows up later, so the test waits until its
        // button can be found.
        AppHarness.waitFor(() -> popoverButton("Large") != null, 5);
        FxTestSupport.runFx(() -> popoverButton("Large").fire());

        assertEquals(1, model.getTextSize());
        assertTrue(FxTestSupport.onFx(() -> ((Button) AppHarness.lookup("#button-m-home")).getFont().getSize()) > before);
        // Text size 0 is restored so the larger font does not carry over to later tests sharing
        // the running program.
        FxTestSupport.runFx(() -> model.setTextSize(0));
    }

    /** The button with the given text in an open popover. */
    private static Button popoverButton(String text) {
        // Searches every window but the main stage and returns the first button whose text
        // matches, or null while no such popover is open.
        for (Window window : Window.getWindows()) {
            if (window != AppHarness.stage && window.getScene() != null) {
                for (Node node : window.getScene().getRoot().lookupAll(".button")) {
                    if (text.equals(((Button) node).getText())) {
                        return (Button) node;
                    }
                }
            }
        }
        return null;
    }
}
