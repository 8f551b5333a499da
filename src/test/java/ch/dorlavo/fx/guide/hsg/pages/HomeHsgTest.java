/*
 * Checks Home from a fresh start: which topics are drawn, swiping between topics and into a
 * description, and three ways to get new topics (the refresh button, pulling down on the first
 * topic, and triggerRefresh during a tour's picture change). One started program, together with
 * the HomeHsg and outer SwipePane found in start, is shared. Name order makes each test start
 * where the previous one ended: b_ leaves the description shown, c_ shows it again, and d_ hides
 * it first. current and topics read the outer pane on the FX thread.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

/**
 * Home from the program's start: random topics, swipes, refresh. The methods go on from the state the previous
 * one left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeHsgTest {

    private static AppModel model;
    private static HomeHsg home;
    private static SwipePane swipe;

    @BeforeClass
    public static void start() throws Exception {
        model = AppHarness.startAtHome();
        AppHarness.waitFor(() -> model.getCurrentComponent() instanceof HomeHsg, 10);
        home = (HomeHsg) model.getCurrentComponent();
        swipe = home.getSwipePane();
    }

    /**
     * The controller of the pane at the outer index, which is the topic on screen.
     */
    private static HomeHsgContent current() throws Exception {
        return FxTestSupport.onFx(() -> (HomeHsgContent) swipe.getPanes().get(swipe.getIndex()).getController());
    }

    /**
     * The list is built inside onFx, so later pane changes do not alter the snapshot returned.
     */
    private static List<Object> topics() throws Exception {
        return FxTestSupport.onFx(() -> {
            List<Object> data = new ArrayList<>();
            for (SwipePanePlaceholder<?> p : swipe.getPanes()) {
                data.add(p.getData());
            }
            return data;
        });
    }

    @Test
    public void a_showsUpToTwoToursAndObjectsWithTheirPictureUncovered() throws Exception {
        List<Object> topics = topics();
        // Between three and five topics; if the HashSet is the same size as the list, no topic was
        // drawn twice.
        assertTrue(topics.size() >= 3 && topics.size() <= 5);
        assertEquals(topics.size(), new HashSet<>(topics).size());
        assertTrue(topics.stream().filter(t -> t instanceof GuideTour).count() <= 2);
        for (Object t : topics) {
            // Each non-tour topic needs a non-empty full image path, so every object shown has a
            // picture.
            assertTrue(t instanceof GuideTour || !((IGuidePage) t).getImage().getFull().isEmpty());
        }
        HomeHsgContent first = current();
        // The picture is an ImageView two parents above the inner swipe pane; the wait holds until
        // one has a loaded image.
        AppHarness.waitFor(() -> first.getSwipePane().getParent().getParent().getChildrenUnmodifiable().stream()
                .anyMatch(n -> n instanceof ImageView && ((ImageView) n).getImage() != null), 10);
        // Nothing in front of the picture paints over it but the text box at the bottom.
        FxTestSupport.runFx(() -> {
            List<Node> front = new ArrayList<>(first.getSwipePane().lookupAll(".item"));
            front.addAll(first.getSwipePane().lookupAll(".empty"));
            for (Node n : front) {
                Region r = (Region) n;
                // Nodes styled background-box are exempt, nodes without a background are skipped,
                // and every fill of the rest must be TRANSPARENT.
                if (!r.getStyleClass().contains("background-box") && r.getBackground() != null) {
                    r.getBackground().getFills().forEach(f -> assertEquals(Color.TRANSPARENT, f.getFill()));
                }
            }
        });
    }

    @Test
    public void b_swipeUpShowsTheNextTopicAndSwipeLeftItsDescription() throws Exception {
        // A 300-pixel upward drag on the topic's content moves the outer pane from index 0 to 1.
        AppHarness.drag(current().getContent(), 0, -300);
        AppHarness.waitFor(() -> swipe.getIndex() == 1, 5);

        HomeHsgContent second = current();
        // A leftward drag on the second topic's inner pane opens its description at inner index 1;
        // Home then reports content visible and shows the back button.
        AppHarness.drag(second.getSwipePane(), -300, 0);
        AppHarness.waitFor(() -> second.getSwipePane().getIndex() == 1, 5);
        assertTrue(home.isContentVisible());
        assertTrue(AppHarness.lookup("#toolbarBack").isVisible());
    }

    /**
     * Going to the last topic first makes the refresh's return to index 0 observable.
     */
    @Test
    public void c_refreshButtonDrawsNewTopicsFromTheFirst() throws Exception {
        FxTestSupport.runFx(() -> swipe.setIndex(swipe.getPanes().size() - 1));
        AppHarness.waitFor(() -> swipe.getIndex() == swipe.getPanes().size() - 1, 5);
        // Kept so the wait below can detect by identity that the first placeholder was replaced.
        SwipePanePlaceholder<?> before = FxTestSupport.onFx(() -> swipe.getPanes().get(0));

        FxTestSupport.runFx(() -> ((Button) AppHarness.stage.getScene().lookup("#refreshButton")).fire());
        // Both must hold: a new placeholder at 0, and the outer index reset to 0 from the last
        // topic.
        AppHarness.waitFor(() -> swipe.getPanes().get(0) != before && swipe.getIndex() == 0, 5);

        // The new first topic is the one that follows the user's swipe.
        HomeHsgContent first = current();
        // Dragging the new first topic into its description shows that it reacts to the user's
        // swipe.
        AppHarness.drag(first.getSwipePane(), -300, 0);
        AppHarness.waitFor(() -> home.isContentVisible(), 5);
    }

    @Test
    public void d_pullingDownOnTheFirstTopicRefreshes() throws Exception {
        FxTestSupport.runFx(() -> {
            // Hiding content and clearing the toast make sure the toast check below can only match
            // a message from this pull.
            home.setContentVisible(false);
            model.setToastMessage(null);
        });
        AppHarness.waitFor(() -> !home.isContentVisible(), 5);
        SwipePanePlaceholder<?> before = FxTestSupport.onFx(() -> swipe.getPanes().get(0));

        // A 150-pixel downward drag on the first topic starts the pull-to-refresh.
        AppHarness.drag(current().getContent(), 0, 150);
        AppHarness.waitFor(() -> "New suggestions".equals(model.getToastMessage()), 5);
        AppHarness.waitFor(() -> swipe.getPanes().get(0) != before, 10);
        assertNotSame(before, FxTestSupport.onFx(() -> swipe.getPanes().get(0)));
        assertFalse(topics().isEmpty());
    }

    /** A refresh while a tour's picture fades to the next one drops the old topics without an error. */
    @Test
    public void e_refreshWhileATourPictureChangesEndsCleanly() throws Exception {
        // Refreshes up to ten times until a tour is among the topics. If none appears, no listener
        // is attached and the wait for refreshed times out.
        for (int i = 0; i < 10 && topics().stream().noneMatch(t -> t instanceof GuideTour); i++) {
            SwipePanePlaceholder<?> before = FxTestSupport.onFx(() -> swipe.getPanes().get(0));
            FxTestSupport.runFx(home::triggerRefresh);
            AppHarness.waitFor(() -> swipe.getPanes().get(0) != before, 5);
        }
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        AtomicBoolean refreshed = new AtomicBoolean();
        // The FX thread's current handler is saved so the finally block can restore it.
        Thread.UncaughtExceptionHandler handler = FxTestSupport.onFx(() -> Thread.currentThread().getUncaughtExceptionHandler());
        FxTestSupport.runFx(() -> {
            // Exceptions that reach the FX thread's handler are collected instead of being
            // reported.
            Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> errors.add(error));
            for (SwipePanePlaceholder<?> p : swipe.getPanes()) {
                if (p.getData() instanceof GuideTour) {
                    Pane root = (Pane) ((HomeHsgContent) p.getController()).getSwipePane().getParent().getParent();
                    // the tour's timer adds the next picture behind the one that fades out
                    root.getChildren().addListener((ListChangeListener<Node>) change -> {
                        // Two ImageViews in the root mean a fade is under way; getAndSet lets only
                        // the first match trigger a refresh, even with several tours or changes.
                        if (root.getChildren().stream().filter(n -> n instanceof ImageView).count() == 2 && !refreshed.getAndSet(true)) {
                            // what the refresh button and a pull call once their animation ends
                            Platform.runLater(home::triggerRefresh);
                        }
                    });
                }
            }
        });
        try {
            AppHarness.waitFor(refreshed::get, 10);
            // The pause lets the fade and the refresh run on, and waitForFx drains pending FX work
            // before errors is read.
            Thread.sleep(500);
            FxTestSupport.waitForFx();
            assertEquals(List.of(), errors);
        } finally {
            // Restored on the FX thread, because the handler was replaced there.
            FxTestSupport.runFx(() -> Thread.currentThread().setUncaughtExceptionHandler(handler));
        }
    }
}
