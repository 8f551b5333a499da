/*
 * Exercises a SwipePane of empty placeholders: jumping to an index, dragging it with synthetic
 * mouse events, refusing drags, and removing panes. The load restriction decides which
 * placeholders around the index are shown. translateX places the pane after the current one a full
 * width, 400, to the right. Index changes, drag progress and drag ends arrive as SwipePaneEvents
 * whose details carry the current and next index. Each test runs inside a single FX-thread call.
 */
package ch.dorlavo.swag.fx.commons.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.dorlavo.swag.fx.commons.FxTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.css.PseudoClass;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.Test;

public class SwipePaneTest {

    /**
     * Marks the indicator circle of the current pane.
     */
    private static final PseudoClass SELECTED = PseudoClass.getPseudoClass("selected");

    /** A 400 x 300 pane of empty placeholders. */
    private static SwipePane create(int count, SwipePane.LoadRestrictionType type) {
        SwipePane pane = new SwipePane();
        pane.setLoadRestrictionType(type);
        for (int i = 0; i < count; i++) {
            pane.getPanes().add(new SwipePanePlaceholder<Void>(pane));
        }
        // Sizing and laying out before returning give the pane its 400 width, which every
        // translateX check relies on.
        pane.resize(400, 300);
        pane.layout();
        return pane;
    }

    /**
     * Collects the show flags of the placeholders in list order.
     */
    private static List<Boolean> shown(SwipePane pane) {
        List<Boolean> shown = new ArrayList<>();
        for (SwipePanePlaceholder<?> placeholder : pane.getPanes()) {
            shown.add(placeholder.isShow());
        }
        return shown;
    }

    private static void mouse(SwipePane pane, EventType<MouseEvent> type, double x) {
        // Fires an event at scene and screen position (x, 150) with the primary button reported as
        // held down.
        Event.fireEvent(pane, new MouseEvent(type, x, 150, x, 150, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, false, null));
    }

    /** Horizontal drag from x 300 by the given distance. */
    private static void drag(SwipePane pane, double distance) {
        // Press, then a drag to the midpoint and one to the end, then release there, so the pane
        // sees the movement in two steps.
        mouse(pane, MouseEvent.MOUSE_PRESSED, 300);
        mouse(pane, MouseEvent.MOUSE_DRAGGED, 300 + distance / 2);
        mouse(pane, MouseEvent.MOUSE_DRAGGED, 300 + distance);
        mouse(pane, MouseEvent.MOUSE_RELEASED, 300 + distance);
    }

    @Test
    public void setIndexMovesShowsAroundTheIndexAndTellsTheChange() throws Exception {
        FxTestSupport.runFx(() -> {
            SwipePane pane = create(5, SwipePane.LoadRestrictionType.THREE);
            assertEquals(0, pane.getIndex());
            // At index 0, THREE shows that pane and its one right neighbour, since there is none
            // on the left.
            assertEquals(Arrays.asList(true, true, false, false, false), shown(pane));
            List<SwipePaneEvent> changes = new ArrayList<>();
            pane.setOnIndexChanged(changes::add);

            pane.setIndex(3);

            assertEquals(3, pane.getIndex());
            // At index 3, THREE shows panes 2 to 4.
            assertEquals(Arrays.asList(false, false, true, true, true), shown(pane));
            // The current pane sits at 0 and the next one a full width, 400, to the right.
            assertEquals(0.0, pane.getPanes().get(3).getTranslateX(), 0.0);
            assertEquals(400.0, pane.getPanes().get(4).getTranslateX(), 0.0);
            assertEquals(1, changes.size());
            SwipePaneEvent.Details<?, ?> details = changes.get(0).getDetails();
            // The change details carry the old index 0 as index, 3 as next index, and the old pane
            // as placeholder.
            assertEquals(0, details.getIndex());
            assertEquals(3, details.getNextIndex().intValue());
            assertSame(pane.getPanes().get(0), details.getSwipePanePlaceholder());
            assertTrue(pane.getCircleBox().getChildren().get(3).getPseudoClassStates().contains(SELECTED));
            // Circle 0 in the vertical box no longer carries the selected state.
            assertFalse(pane.getCircleBoxVertical().getChildren().get(0).getPseudoClassStates().contains(SELECTED));

            SwipePane five = create(6, SwipePane.LoadRestrictionType.FIVE);
            five.setIndex(2);
            // FIVE at index 2 shows indices 0 to 4, two on each side.
            assertEquals(Arrays.asList(true, true, true, true, true, false), shown(five));
        });
    }

    @Test
    public void dragPastTheDivisorSnapsToTheNextPaneAndShorterReturns() throws Exception {
        FxTestSupport.runFx(() -> {
            SwipePane pane = create(3, SwipePane.LoadRestrictionType.THREE);
            pane.setDragEndDivisor(4); // snaps beyond 100 of 400
            List<SwipePaneEvent> swiping = new ArrayList<>();
            List<SwipePaneEvent> ended = new ArrayList<>();
            pane.setOnSwiping(swiping::add);
            pane.setOnSwipeEnded(ended::add);

            // A 50 px move stays under the 100 threshold, so the end reports next index 0 and pane
            // 1 returns to 400.
            drag(pane, -50);
            assertEquals(0, pane.getIndex());
            assertEquals(0, ended.get(0).getDetails().getNextIndex().intValue());
            assertEquals(400.0, pane.getPanes().get(1).getTranslateX(), 0.0);

            mouse(pane, MouseEvent.MOUSE_PRESSED, 300);
            // Dragging 150 left from 300 moves pane 1 to 400 - 150 = 250 and makes it 150 / 400 =
            // 0.375 visible.
            mouse(pane, MouseEvent.MOUSE_DRAGGED, 150);
            SwipePaneEvent.Details<?, ?> moving = swiping.get(swiping.size() - 1).getDetails();
            assertEquals(1, moving.getNextIndex().intValue());
            assertSame(pane.getPanes().get(1), moving.getNextSwipePanePlaceholder());
            assertEquals(0.375, moving.getNextVisiblePercentage(), 1e-9);
            assertEquals(250.0, pane.getPanes().get(1).getTranslateX(), 0.0);
            // On release the 150 exceeds 100, so the index becomes 1 and the end event reports 0
            // to 1 with snapping. THREE then shows all three panes.
            mouse(pane, MouseEvent.MOUSE_RELEASED, 150);

            assertEquals(1, pane.getIndex());
            SwipePaneEvent.Details<?, ?> end = ended.get(1).getDetails();
            assertEquals(0, end.getIndex());
            assertEquals(1, end.getNextIndex().intValue());
            assertTrue(end.getDoSnap());
            assertEquals(Arrays.asList(true, true, true), shown(pane));
        });
    }

    @Test
    public void prohibitSwipeRefusesDragging() throws Exception {
        FxTestSupport.runFx(() -> {
            SwipePane pane = create(3, SwipePane.LoadRestrictionType.THREE);
            pane.setProhibitSwipe(true);
            List<SwipePaneEvent> events = new ArrayList<>();
            pane.setOnSwiping(events::add);
            pane.setOnSwipeEnded(events::add);

            // With swiping prohibited, even a 300 px drag fires no events, and pane 1 stays at
            // 400.
            drag(pane, -300);

            assertEquals(0, pane.getIndex());
            assertTrue(events.isEmpty());
            assertEquals(400.0, pane.getPanes().get(1).getTranslateX(), 0.0);
        });
    }

    @Test
    public void removingPanesKeepsTheIndexAndCirclesWithinThePanes() throws Exception {
        FxTestSupport.runFx(() -> {
            SwipePane pane = create(3, SwipePane.LoadRestrictionType.THREE);
            pane.setIndex(2);

            // the menu's way back: step back, then drop the pane left
            pane.setIndex(1);
            // Removing the last pane while at index 1 keeps index 1 and leaves two circles.
            pane.getPanes().remove(2);
            assertEquals(1, pane.getIndex());
            assertEquals(2, pane.getCircleBox().getChildren().size());

            // Removing the pane at the current index 1 moves the index to 0.
            pane.getPanes().remove(1);
            assertEquals(0, pane.getIndex());
            // After clearing and adding one placeholder, the index is 0, that pane is shown, and
            // one vertical circle exists.
            pane.getPanes().clear();
            pane.getPanes().add(new SwipePanePlaceholder<Void>(pane));
            assertEquals(0, pane.getIndex());
            assertTrue(pane.getPanes().get(0).isShow());
            assertEquals(1, pane.getCircleBoxVertical().getChildren().size());
        });
    }
}
