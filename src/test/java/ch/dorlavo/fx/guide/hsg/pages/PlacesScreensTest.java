package ch.dorlavo.fx.guide.hsg.pages;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.gesture.GesturePane;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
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
    public void placesShowTheMapsAndOpenEachPlace() throws Exception {
        openFromMenu("m-places", HsgNavigationType.PLACES, "Places");
        waitForButton(".map-place", "Library");
        assertEquals(2, all(".map-place").size());

        fire(button("#show", "Show on map".toUpperCase()));
        waitForPlace("main", "Main building");
        fire(AppHarness.lookup("#toolbarBack"));
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.PLACES, 10);
        fire(waitForButton(".map-place", "Library"));
        waitForPlace("lib", "Library");
    }

    @Test
    public void subPlaceShowsItsObjectsOnMapAndListAndZooms() throws Exception {
        openFromMenu("m-places", HsgNavigationType.PLACES, "Places");
        fire(button("#titleButton", "GROUND FLOOR"));
        waitForPlace("main-0", "Ground floor");

        fire(waitForButton(".map-object", "Red Square"));
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.PAGE && "o-red-square".equals(model.getCurrentPage().getId()), 10);
        fire(AppHarness.lookup("#toolbarBack"));
        waitForPlace("main-0", "Ground floor");
        Button show = waitForButton(".swipable-sub-ui .button", "SHOW WORK");
        String work = FxTestSupport.onFx(() -> ((Label) show.getParent().getChildrenUnmodifiable().get(0)).getText());
        fire(show);
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.PAGE && work.equals(model.getCurrentPage().getTitle()), 10);

        fire(AppHarness.lookup("#toolbarBack"));
        waitForPlace("main-0", "Ground floor");
        GesturePane map = (GesturePane) all(".place-map").stream().flatMap(p -> ((StackPane) p).getChildren().stream())
                .filter(n -> n instanceof GesturePane).findFirst().get();
        AppHarness.waitFor(() -> map.getContent() != null, 10);
        HBox controls = (HBox) AppHarness.lookup("#contentCenter .control-box");
        double before = FxTestSupport.onFx(map::getCurrentScale);
        fire(controls.getChildren().get(2));
        AppHarness.waitFor(() -> map.getCurrentScale() > before, 10);
        fire(controls.getChildren().get(3));
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.PLACES, 10);
    }

    @Test
    public void topLevelPlaceShowsItsSubPlaces() throws Exception {
        // As the menu does for a link "app://place:campus".
        FxTestSupport.runFx(() -> {
            model.setCurrentPlace(model.getGuide().getPlace("campus"));
            model.setNavigation(HsgNavigationType.PLACE);
        });
        waitForPlace("campus", "Campus");
        fire(waitForButton("#titleButton", "LIBRARY"));
        waitForPlace("lib", "Library");
    }

    @Test
    public void openingListsTheHoursOfEachPlaceAndLinksToPlaces() throws Exception {
        openFromMenu("m-opening", HsgNavigationType.OPENING, "Opening hours");
        List<String> rows = FxTestSupport.onFx(() -> {
            List<String> texts = new ArrayList<>();
            for (Node grid : AppHarness.stage.getScene().getRoot().lookupAll("#contentCenter .tour-box > *")) {
                if (grid instanceof GridPane) {
                    ((GridPane) grid).getChildren().forEach(label -> texts.add(((Label) label).getText()));
                    texts.add("|");
                }
            }
            return texts;
        });
        assertEquals(List.of("Monday", "7 - 22 h", "Tuesday", "7 - 22 h", "Wednesday", "7 - 22 h", "Thursday", "7 - 22 h",
                "Friday", "7 - 22 h", "Saturday", "8 - 17 h", "|",
                "Monday", "8 - 20 h", "Tuesday", "8 - 20 h", "Wednesday", "8 - 20 h", "Thursday", "8 - 20 h",
                "Friday", "8 - 20 h", "Saturday", "9 - 16 h", "Sunday", "Open all day", "|"), rows);

        fire(all(".button").stream().filter(b -> b instanceof Button && "DETAILS".equals(((Button) b).getText())).skip(1).findFirst().get());
        waitForPlace("lib", "Library");
        fire(AppHarness.lookup("#toolbarBack"));
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.OPENING, 10);

        fire(button(".button", "PLACES"));
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.PLACES && "Places".equals(model.getTitle()), 10);
    }

    /** Opens the drawer with the toolbar's menu button and picks the entry, as a user does. */
    private static void openFromMenu(String menuId, HsgNavigationType expected, String title) throws Exception {
        fire(AppHarness.lookup("#menuButton"));
        AppHarness.waitFor(() -> AppHarness.stage.getScene().getRoot().lookup("#button-" + menuId) != null, 10);
        fire(AppHarness.lookup("#button-" + menuId));
        try {
        AppHarness.waitFor(() -> model.getNavigation() == expected && title.equals(model.getTitle()), 10);
        } catch (AssertionError e) { System.err.println("DEBUG " + model.getNavigation() + " '" + model.getTitle() + "'"); throw e; }
    }

    private static void waitForPlace(String id, String title) throws Exception {
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.PLACE && model.getCurrentPlace() != null
                && id.equals(model.getCurrentPlace().getId()) && title.equals(model.getTitle()), 10);
        AppHarness.waitFor(() -> ((Pane) AppHarness.stage.getScene().getRoot().lookup("#contentCenter")).getChildren().size() == 1, 10);
    }

    /** The nodes of the shown page that match the selector. */
    private static List<Node> all(String selector) throws Exception {
        return FxTestSupport.onFx(() -> new ArrayList<>(AppHarness.stage.getScene().getRoot().lookupAll("#contentCenter " + selector)));
    }

    private static Button button(String selector, String text) throws Exception {
        List<Node> dbg = all(".button");
        Predicate<Node> withText = n -> n instanceof Button && text.equals(((Button) n).getText());
        return (Button) all(selector).stream().filter(withText).findFirst().orElseThrow(() -> new AssertionError("no button " + text + " " + model.getNavigation() + " " + model.getTitle() + " " + ((Pane) AppHarness.stage.getScene().getRoot().lookup("#contentCenter")).getChildren() + " " + dbg));
    }

    /** Waits for a button that is built once an image has loaded. */
    private static Button waitForButton(String selector, String text) throws Exception {
        AppHarness.waitFor(() -> {
            try {
                return button(selector, text) != null;
            } catch (Exception | AssertionError e) {
                return false;
            }
        }, 10);
        return button(selector, text);
    }

    private static void fire(Node node) throws Exception {
        FxTestSupport.runFx(() -> ((Button) node).fire());
    }
}
