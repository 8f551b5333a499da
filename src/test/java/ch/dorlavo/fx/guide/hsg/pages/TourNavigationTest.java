/*
 * Walks the running app through one tour. The class starts at Home, and each test method runs in
 * name order and acts on the screen the previous one left, so the chosen tour and the current page
 * carry over from a to e. Clicks are fired on the FX thread through FxTestSupport. Each step then
 * polls the shared AppModel with AppHarness.waitFor until the navigation type and the current
 * component match. The tour found in the first method is kept in a static field, and stop resolves
 * its references to guide pages.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectReference;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.util.Pair;

/**
 * A tour from Home's start button through its pages (next, back, overview) to the tour overview and its own start
 * button. The methods go on from the state the previous one left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TourNavigationTest {

    /**
     * Set once in start and read by stop, page and every test.
     */
    private static AppModel model;
    /**
     * Set by the first method from the Home suggestion it finds. Later methods read it, so running
     * one of them alone meets a null tour.
     */
    private static GuideTour tour;

    @BeforeClass
    public static void start() throws Exception {
        model = AppHarness.startAtHome();
        // Blocks until Home is the current component, so the first test can cast it to HomeHsg
        // without a check.
        AppHarness.waitFor(() -> model.getCurrentComponent() instanceof HomeHsg, 10);
    }

    private static GuideObjectPage stop(int i) throws Exception {
        // Resolves the i-th reference of the tour to its guide page on the FX thread. Tests
        // compare the result with model.getCurrentPage() to tell which stop is shown. An index
        // past the tour's length throws.
        return FxTestSupport.onFx(() -> model.getGuide().getObject(tour.getObjects().get(i).getIdRef()));
    }

    private static Node page() throws Exception {
        // Casts the current component to Page, so it is only called while a tour page is shown.
        return FxTestSupport.onFx(() -> ((Page) model.getCurrentComponent()).getContent(null));
    }

    @Test
    public void a_startTourOnHomeOpensTheFirstStop() throws Exception {
        SwipePane swipe = ((HomeHsg) model.getCurrentComponent()).getSwipePane();
        // Home draws 0 to 2 tours at random: new suggestions until one is there.
        SwipePanePlaceholder<?> tourPane = null;
        // At most 40 refresh rounds. If no tour turns up, tourPane stays null and the assertion
        // below fails.
        for (int i = 0; i < 40 && tourPane == null; i++) {
            tourPane = FxTestSupport.onFx(() -> swipe.getPanes().stream().filter(p -> p.getData() instanceof GuideTour).findFirst().orElse(null));
            if (tourPane == null) {
                // Keeps the first pane before refreshing and then waits until it is replaced, so
                // the next round reads the new suggestions and not the old ones.
                SwipePanePlaceholder<?> before = FxTestSupport.onFx(() -> swipe.getPanes().get(0));
                FxTestSupport.runFx(() -> ((Button) AppHarness.stage.getScene().lookup("#refreshButton")).fire());
                AppHarness.waitFor(() -> swipe.getPanes().get(0) != before, 5);
            }
        }
        assertNotNull(tourPane);
        tour = (GuideTour) tourPane.getData();
        // Each tour entry on Home holds its own swipe pane, and the start button is looked up in
        // its second pane (index 1).
        SwipePane inner = ((HomeHsgContent) tourPane.getController()).getSwipePane();
        Button start = AppHarness.button(FxTestSupport.onFx(() -> inner.getPanes().get(1)), "Start tour");

        FxTestSupport.runFx(start::fire);
        // The page change comes after the click has returned, so the test waits for both the
        // navigation type and the component before asserting.
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.PAGE && model.getCurrentComponent() instanceof Page, 10);
        assertEquals(tour, model.getCurrentTour());
        assertEquals(stop(0), model.getCurrentPage());
        assertEquals("Tour", model.getTitle());
    }

    @Test
    public void b_nextAndBackWalkTheStops() throws Exception {
        // The first stop has no Back button, so the lookup by label gives null.
        assertFalse(AppHarness.button(page(), "Back") != null);
        GuideObjectPage first = stop(0);
        GuideObjectPage second = stop(1);
        // Next goes from stop 0 to stop 1. The tour needs at least two objects, or stop(1) throws.
        FxTestSupport.runFx(AppHarness.button(page(), "Next")::fire);
        AppHarness.waitFor(() -> model.getCurrentPage() == second, 10);

        Button back = AppHarness.button(page(), "Back");
        FxTestSupport.runFx(back::fire);
        AppHarness.waitFor(() -> model.getCurrentPage() == first, 10);
    }

    @Test
    public void c_overviewShowsTheTourStops() throws Exception {
        FxTestSupport.runFx(AppHarness.button(page(), "Overview")::fire);
        // The overview comes up as a TourHsg whose content parameter is the tour itself.
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.TOUR && model.getCurrentComponent() instanceof TourHsg, 10);
        TourHsg overview = (TourHsg) model.getCurrentComponent();
        assertEquals(tour, overview.getContentParameter());

        // Each overview pane carries a pair of the tour and one of its pages. Every page must be
        // referenced by the tour, and the set drops repeats.
        Set<Object> stops = FxTestSupport.onFx(() -> {
            Set<Object> s = new HashSet<>();
            for (SwipePanePlaceholder<?> p : overview.getSwipePane().getPanes()) {
                Pair<?, ?> data = (Pair<?, ?>) p.getData();
                assertEquals(tour, data.getKey());
                assertTrue(tour.getObjects().stream().anyMatch(r -> r.getIdRef().equals(((GuideObjectPage) data.getValue()).getId())));
                s.add(data.getValue());
            }
            return s;
        });
        // The overview shows at most five stops: a tour of 8 objects gives 5 pages, and one of 3
        // gives 3.
        assertEquals(Math.min(5, tour.getObjects().size()), stops.size());
    }

    @Test
    public void d_startTourOnTheOverviewOpensTheFirstStop() throws Exception {
        TourHsg overview = (TourHsg) model.getCurrentComponent();
        // The start button is taken from the overview's first pane.
        SwipePanePlaceholder<?> first = FxTestSupport.onFx(() -> overview.getSwipePane().getPanes().get(0));

        FxTestSupport.runFx(AppHarness.button(first, "Start tour")::fire);
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.PAGE && model.getCurrentComponent() instanceof Page, 10);
        assertEquals(stop(0), model.getCurrentPage());
    }

    @Test
    public void e_overviewOfATourWithAMissingObjectShowsTheObjectThatIsThere() throws Exception {
        // A tour that lists one object of the guide and one the guide lacks.
        GuideTour partly = new GuideTour();
        // Title, subtitle and description are copied from the real tour, so only the object list
        // differs.
        partly.setId("t-partly");
        partly.setTitle(tour.getTitle());
        partly.setSubtitle(tour.getSubtitle());
        partly.setDescription(tour.getDescription());
        GuideObjectReference there = new GuideObjectReference();
        there.setIdRef("o-red-square");
        GuideObjectReference gone = new GuideObjectReference();
        gone.setIdRef("o-gone");
        // One reference resolves in the guide and the other does not.
        partly.setObjects(List.of(there, gone));

        // Both changes run in one FX call, with the tour set before the navigation, so the
        // overview is built for the new tour.
        FxTestSupport.runFx(() -> {
            model.setCurrentTour(partly);
            model.setNavigation(HsgNavigationType.TOUR);
        });
        // The overview is built on the FX thread after the page change; a hang there makes this wait time out.
        AppHarness.waitFor(() -> model.getCurrentComponent() instanceof TourHsg
                && ((TourHsg) model.getCurrentComponent()).getContentParameter() == partly
                && !((TourHsg) model.getCurrentComponent()).getSwipePane().getPanes().isEmpty(), 10);
        // Reads the page half of each pane's pair, in pane order.
        List<Object> shown = FxTestSupport.onFx(() -> {
            List<Object> pages = new ArrayList<>();
            for (SwipePanePlaceholder<?> p : ((TourHsg) model.getCurrentComponent()).getSwipePane().getPanes()) {
                pages.add(((Pair<?, ?>) p.getData()).getValue());
            }
            return pages;
        });
        // Only the object that resolves is shown, as a list of one. The missing reference adds
        // neither a pane nor a null.
        assertEquals(List.of(FxTestSupport.onFx(() -> model.getGuide().getObject("o-red-square"))), shown);
    }
}
