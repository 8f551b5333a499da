package ch.dorlavo.fx.guide.hsg.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.gesture.GesturePane;

import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

/**
 * Places with maps, place detail and opening hours, reached through the drawer menu of the running program.
 */
public class PlacesScreensTest {

    private static AppModel model;

    @BeforeClass
    public static void start() throws Exception {
        // The opening hours are parsed and shown in the default time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        model = AppHarness.startAtHome();
    }

    @Test
    public void placesShowTheMapAndOpenEachPlace() throws Exception {
        openFromMenu("m-places", HsgNavigationType.PLACES, "Places");
        waitForButton(".map-place", "Library");
        assertEquals(2, all(".map-place").size());

        fire(button("#show", "SHOW ON MAP"));
        shown(HsgNavigationType.PLACE, "Main building", "main");
        back(HsgNavigationType.PLACES, "Places");
        fire(waitForButton(".map-place", "Library"));
        shown(HsgNavigationType.PLACE, "Library", "lib");
    }

    @Test
    public void subPlaceOpensItsObjectsFromMapAndListAndZooms() throws Exception {
        openFromMenu("m-places", HsgNavigationType.PLACES, "Places");
        fire(button("#titleButton", "GROUND FLOOR"));
        shown(HsgNavigationType.PLACE, "Ground floor", "main-0");

        fire(waitForButton(".map-object", "Red Square"));
        shown(HsgNavigationType.PAGE, "Red Square", null);
        assertEquals("o-red-square", model.getCurrentPage().getId());
        back(HsgNavigationType.PLACE, "Ground floor");
        Button show = waitForButton(".swipable-sub-ui .button", "SHOW WORK");
        String work = FxTestSupport.onFx(() -> ((Label) show.getParent().getChildrenUnmodifiable().get(0)).getText());
        // scrolled down as a person does, so that the teaser's button is in sight
        ScrollPane page = (ScrollPane) AppHarness.lookup("#contentCenter .scroll-pane");
        FxTestSupport.runFx(() -> page.setVvalue(1));
        AppHarness.waitFor(() -> show.localToScene(show.getLayoutBounds()).getMaxY() < show.getScene().getHeight(), 5);
        AppHarness.clickPicked(show);
        shown(HsgNavigationType.PAGE, work, null);

        back(HsgNavigationType.PLACE, "Ground floor");
        GesturePane map = (GesturePane) all(".place-map").stream().flatMap(p -> ((StackPane) p).getChildren().stream())
                .filter(n -> n instanceof GesturePane).findFirst().get();
        // The root map is as high as its picture, and its button of the shown place's parent is marked.
        AppHarness.waitFor(() -> map.getContent() != null && map.getHeight() > 0
                && map.getHeight() == ((StackPane) map.getContent()).getChildren().get(0).getLayoutBounds().getHeight(), 10);
        assertTrue(button(".map-place", "Main building").getPseudoClassStates().contains(PseudoClass.getPseudoClass("beacon-nearby")));
        assertFalse(button(".map-place", "Library").getPseudoClassStates().contains(PseudoClass.getPseudoClass("beacon-nearby")));
        HBox controls = (HBox) AppHarness.lookup("#contentCenter .control-box");
        double before = FxTestSupport.onFx(map::getCurrentScale);
        fire(controls.getChildren().get(2));
        AppHarness.waitFor(() -> map.getCurrentScale() > before, 10);
        fire(controls.getChildren().get(3));
        shown(HsgNavigationType.PLACES, "Places", null);
    }

    @Test
    public void topLevelPlaceShowsItsSubPlaces() throws Exception {
        // As the menu does for a link "app://place:campus".
        FxTestSupport.runFx(() -> {
            model.setCurrentPlace(model.getGuide().getPlace("campus"));
            model.setNavigation(HsgNavigationType.PLACE);
        });
        shown(HsgNavigationType.PLACE, "Campus", "campus");
        fire(waitForButton("#titleButton", "LIBRARY"));
        shown(HsgNavigationType.PLACE, "Library", "lib");
    }

    @Test
    public void openingListsTheHoursOfEachPlaceAndLinksToPlaces() throws Exception {
        openFromMenu("m-opening", HsgNavigationType.OPENING, "Opening hours");
        assertEquals(List.of("Monday", "7 - 22 h", "Tuesday", "7 - 22 h", "Wednesday", "7 - 22 h", "Thursday", "7 - 22 h",
                "Friday", "7 - 22 h", "Saturday", "8 - 17 h", "|",
                "Monday", "8 - 20 h", "Tuesday", "8 - 20 h", "Wednesday", "8 - 20 h", "Thursday", "8 - 20 h",
                "Friday", "8 - 20 h", "Saturday", "9 - 16 h", "Sunday", "Open all day", "|"), openingRows());

        fire(all(".button").stream().filter(b -> b instanceof Button && "DETAILS".equals(((Button) b).getText())).skip(1).findFirst().get());
        shown(HsgNavigationType.PLACE, "Library", "lib");
        // Shown again in a time zone west of UTC, the library's 24-hour Sunday is still open all day.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            back(HsgNavigationType.OPENING, "Opening hours");
            List<String> rows = openingRows();
            assertEquals("Open all day", rows.get(rows.indexOf("Sunday") + 1));
        } finally {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        }
        fire(button(".button", "PLACES"));
        shown(HsgNavigationType.PLACES, "Places", null);
    }

    /** The day and hours labels of each place on the opening hours page, each place ended by "|". */
    private static List<String> openingRows() throws Exception {
        return FxTestSupport.onFx(() -> {
            List<String> texts = new ArrayList<>();
            for (Node grid : AppHarness.stage.getScene().getRoot().lookupAll("#contentCenter .tour-box > *")) {
                if (grid instanceof GridPane) {
                    ((GridPane) grid).getChildren().forEach(label -> texts.add(((Label) label).getText()));
                    texts.add("|");
                }
            }
            return texts;
        });
    }

    /** Opens the drawer with the toolbar's menu button and picks the entry, as a user does. */
    private static void openFromMenu(String menuId, HsgNavigationType type, String title) throws Exception {
        fire(AppHarness.lookup("#menuButton"));
        fire(AppHarness.lookup("#button-" + menuId));
        shown(type, title, null);
    }

    private static void back(HsgNavigationType type, String title) throws Exception {
        fire(AppHarness.lookup("#toolbarBack"));
        shown(type, title, null);
    }

    /** Waits for the screen with the title (and the place with the id, if given) to be shown. */
    private static void shown(HsgNavigationType type, String title, String placeId) throws Exception {
        AppHarness.waitFor(() -> model.getNavigation() == type && title.equals(model.getTitle())
                && (placeId == null || placeId.equals(model.getCurrentPlace().getId())), 10);
        AppHarness.waitForPage();
    }

    /** The nodes of the shown page that match the selector. */
    private static List<Node> all(String selector) {
        try {
            return FxTestSupport.onFx(() -> new ArrayList<>(AppHarness.stage.getScene().getRoot().lookupAll("#contentCenter " + selector)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Button button(String selector, String text) {
        return (Button) all(selector).stream().filter(n -> n instanceof Button && text.equals(((Button) n).getText()))
                .findFirst().orElse(null);
    }

    /** Waits for a button, e.g. one that the map gets once its picture has loaded. */
    private static Button waitForButton(String selector, String text) throws Exception {
        AppHarness.waitFor(() -> button(selector, text) != null, 10);
        return button(selector, text);
    }

    private static void fire(Node node) throws Exception {
        FxTestSupport.runFx(() -> ((Button) node).fire());
    }
}
