package ch.dorlavo.fx.guide.hsg.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.GuidePageListEntry;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.control.ExtendedTextField;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;

import javafx.application.Platform;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;

/**
 * Search, objects and artists panes of the drawer menu from the running program: terms, the filter dialog and
 * rows that open their page.
 */
public class MenuSearchTest {

    private static AppModel model;
    private static SwipePane swipe;

    @BeforeClass
    public static void start() throws Exception {
        model = AppHarness.startAtHome();
        swipe = AppHarness.find(AppHarness.lookup(".drawer-menu"), SwipePane.class);
    }

    /** The pane shown in the menu after the given toolbar or menu button, from Home with the drawer closed. */
    private static Node open(String selector) throws Exception {
        FxTestSupport.runFx(() -> {
            model.getDrawerHandler().setToHidePosition();
            model.setNavigation(HsgNavigationType.HOME);
        });
        if (!selector.equals("#searchButton")) {
            AppHarness.fire("#menuButton");
        }
        AppHarness.fire(selector);
        return FxTestSupport.onFx(() -> swipe.getPanes().get(swipe.getIndex()));
    }

    /** Types the term into the pane's search field and presses Enter. */
    private static void search(Node pane, String term) throws Exception {
        ExtendedTextField field = AppHarness.find(pane, ExtendedTextField.class);
        FxTestSupport.runFx(() -> {
            field.setText(term);
            field.getTextField().getOnAction().handle(new ActionEvent());
        });
    }

    /** Opens the filter dialog of the pane and picks the choice with the given id. */
    private static void filter(Node pane, String choice) throws Exception {
        Button button = openFilter(pane, choice);
        FxTestSupport.runFx(button::fire);
        AppHarness.waitFor(() -> SimpleDialog.getOpenDialogs().isEmpty(), 5);
    }

    /** Opens the filter dialog of the pane and returns its choice with the given id, once shown. */
    private static Button openFilter(Node pane, String choice) throws Exception {
        Button combo = (Button) pane.lookup(".button.pseudo-combo-box");
        // show() runs a nested event loop until the dialog closes
        Platform.runLater(combo::fire);
        AppHarness.waitFor(() -> !SimpleDialog.getOpenDialogs().isEmpty(), 5);
        // the choices sit in a scroll pane, which takes its content in once it is laid out
        AppHarness.waitFor(() -> AppHarness.findById(SimpleDialog.getOpenDialogs().get(0), choice) != null, 5);
        return FxTestSupport.onFx(() -> (Button) AppHarness.findById(SimpleDialog.getOpenDialogs().get(0), choice));
    }

    /** Ids of the pages the pane's list shows. */
    @SuppressWarnings("unchecked")
    private static List<String> shown(Node pane) throws Exception {
        ListView<GuidePageListEntry<?>> list = AppHarness.find(pane, ListView.class);
        return FxTestSupport.onFx(() -> {
            List<String> ids = new ArrayList<>();
            for (GuidePageListEntry<?> entry : list.getItems()) {
                if (entry.getPage() != null) {
                    ids.add(entry.getPage().getId());
                }
            }
            return ids;
        });
    }

    /** Fires the show button of the row of the given page, once the list has drawn it. */
    @SuppressWarnings("unchecked")
    private static void openRow(Node pane, String id) throws Exception {
        ListView<GuidePageListEntry<?>> list = AppHarness.find(pane, ListView.class);
        AppHarness.waitFor(() -> rowButton(list, id) != null, 5);
        FxTestSupport.runFx(() -> rowButton(list, id).fire());
    }

    private static Button rowButton(ListView<?> list, String id) {
        for (Node node : list.lookupAll(".list-cell")) {
            Object item = ((ListCell<?>) node).getItem();
            if (item != null && ((GuidePageListEntry<?>) item).getPage() != null
                    && id.equals(((GuidePageListEntry<?>) item).getPage().getId())) {
                return (Button) node.lookup("#show");
            }
        }
        return null;
    }

    @Test
    public void searchFromTheToolbarFindsArtistsAndWorksAndTheFilterKeepsWorks() throws Exception {
        Node pane = open("#searchButton");
        assertTrue(FxTestSupport.onFx(() -> model.getDrawerHandler().isVisible()));
        assertTrue(pane.lookup(".menu-search") != null);
        assertEquals(List.of(), shown(pane));

        search(pane, "red");
        assertEquals(Set.of("a-muster", "o-red-square"), new HashSet<>(shown(pane)));

        filter(pane, "menu.search.option.object");
        assertEquals(Arrays.asList("o-red-square"), shown(pane));
        assertEquals("Works", ((Button) pane.lookup(".button.pseudo-combo-box")).getText());

        // a click, not fire(): after the dialog the overlay pane must let the row have it
        ListView<?> list = AppHarness.find(pane, ListView.class);
        AppHarness.waitFor(() -> rowButton(list, "o-red-square") != null, 5);
        FxTestSupport.runFx(() -> {
            Bounds bounds = rowButton(list, "o-red-square").localToScreen(rowButton(list, "o-red-square").getLayoutBounds());
            Robot robot = new Robot();
            robot.mouseMove(bounds.getCenterX(), bounds.getCenterY());
            robot.mouseClick(MouseButton.PRIMARY);
        });
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.PAGE, 5);
        assertEquals("o-red-square", model.getCurrentPage().getId());
    }

    @Test
    public void searchTermThatFindsNothingShowsNoRows() throws Exception {
        Node pane = open("#button-m-search");

        search(pane, "no such thing");

        assertEquals(List.of(), shown(pane));
        assertEquals(HsgNavigationType.HOME, model.getNavigation());
    }

    /** The filter dialog, opened again while a filter is active, marks that choice and no other fixed one. */
    @Test
    public void filterDialogOpenedAgainMarksTheActiveChoice() throws Exception {
        Node pane = open("#button-m-search");
        search(pane, "red");
        filter(pane, "menu.search.option.object");

        Button works = openFilter(pane, "menu.search.option.object");
        Button all = FxTestSupport.onFx(() -> (Button) AppHarness.findById(SimpleDialog.getOpenDialogs().get(0), "menu.search.option.all"));
        PseudoClass selected = PseudoClass.getPseudoClass("selected-text");
        assertTrue(FxTestSupport.onFx(() -> works.getPseudoClassStates().contains(selected)));
        assertFalse(FxTestSupport.onFx(() -> all.getPseudoClassStates().contains(selected)));

        FxTestSupport.runFx(works::fire);
        AppHarness.waitFor(() -> SimpleDialog.getOpenDialogs().isEmpty(), 5);
    }

    @Test
    public void objectsListFilteredByTagOpensTheChosenWork() throws Exception {
        Node pane = open("#button-m-objects");
        search(pane, "");
        assertEquals(6, shown(pane).size());

        filter(pane, "sculpture");
        assertEquals(Set.of("o-green-triangle", "o-seven-columns"), new HashSet<>(shown(pane)));

        openRow(pane, "o-seven-columns");
        assertEquals(HsgNavigationType.PAGE, model.getNavigation());
        assertEquals("o-seven-columns", model.getCurrentPage().getId());
        assertTrue(model.getCurrentComponent() instanceof Page);
    }

    /** In the works list, the Artists choice matches the term against each work's artist, not its title. */
    @Test
    public void objectsListFilteredByArtistMatchesTheArtistOnly() throws Exception {
        Node pane = open("#button-m-objects");
        filter(pane, "menu.search.option.artist");

        search(pane, "square");
        assertEquals(List.of(), shown(pane));
        search(pane, "muster");
        assertEquals(Set.of("o-red-square", "o-blue-circle"), new HashSet<>(shown(pane)));
    }

    @Test
    public void artistsListFilteredByTagOpensTheChosenArtist() throws Exception {
        Node pane = open("#button-m-artists");
        search(pane, "");
        assertEquals(4, shown(pane).size());

        filter(pane, "textile");
        assertEquals(Arrays.asList("a-keller"), shown(pane));

        openRow(pane, "a-keller");
        assertEquals(HsgNavigationType.PAGE, model.getNavigation());
        assertEquals("a-keller", model.getCurrentPage().getId());
    }
}
