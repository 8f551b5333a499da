/*
 * Drives a DrawerHandler for a right-hand drawer in a 400 x 600 scene: toggling it open and
 * closed, dragging it, and clicking the overlay. JUnit creates a new instance per test, so each
 * test gets fresh nodes and latches. The show and hide callbacks count the latches down. Because
 * the slide is animated, the checks wait on the latches for up to five seconds before reading
 * positions. Every node access goes through FxTestSupport on the FX thread.
 */
package ch.dorlavo.swag.fx.commons.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.event.Event;
import javafx.scene.Scene;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

import org.junit.Test;

public class DrawerHandlerTest {

    private final BorderPane drawer = new BorderPane();
    private final StackPane drawerOverlay = new StackPane();
    private final Pane menu = new Pane();
    /**
     * Counted down by the show callback, and it has one count, so only the first show is awaited.
     */
    private final CountDownLatch shown = new CountDownLatch(1);
    private final CountDownLatch hidden = new CountDownLatch(1);
    /**
     * Set by setUp on the FX thread and read by the tests afterwards.
     */
    private DrawerHandler handler;

    /**
     * Set up as Root does: a right drawer over an overlay, 25 px narrower than the container.
     */
    private void setUp() throws Exception {
        FxTestSupport.runFx(() -> {
            // Base pane, overlay, then drawer, so the drawer is drawn on top of the overlay.
            StackPane container = new StackPane(new Pane(), drawerOverlay, drawer);
            // The scene gives the container its 400 width, and the scene object itself is not
            // kept.
            new Scene(container, 400, 600);
            handler = new DrawerHandler(drawer, drawerOverlay, DrawerHandler.Direction.RIGHT);
            handler.setOnShow(shown::countDown);
            handler.setOnHide(hidden::countDown);
            // The drawer width follows the container width through subtract(0.0) with a -25
            // offset. The checks therefore expect the closed drawer at translateX 400 - 25 = 375.
            handler.init(new MenuComponent(), container.widthProperty().subtract(0.0), -25.0, 1.0);
            container.layout();
        });
    }

    @Test
    public void toggleShowsAndHidesTheDrawerAndRunsTheCallbacks() throws Exception {
        setUp();
        // While closed, the drawer is pushed out to 375 and the overlay is hidden.
        assertEquals(375.0, FxTestSupport.onFx(drawer::getTranslateX), 0.0);
        assertFalse(FxTestSupport.onFx(drawerOverlay::isVisible));

        FxTestSupport.runFx(handler::toggle);
        assertTrue(FxTestSupport.onFx(handler::isVisible));
        // Waits for the show callback before reading the animation's end state: drawer at 0,
        // overlay fully opaque, and the menu component's pane as centre.
        assertTrue(shown.await(5, TimeUnit.SECONDS));
        assertEquals(0.0, FxTestSupport.onFx(drawer::getTranslateX), 0.0);
        assertEquals(1.0, FxTestSupport.onFx(drawerOverlay::getOpacity), 0.0);
        assertEquals(menu, FxTestSupport.onFx(drawer::getCenter));
        // Opening did not run the hide callback.
        assertEquals(1, hidden.getCount());

        FxTestSupport.runFx(handler::toggle);
        assertFalse(FxTestSupport.onFx(handler::isVisible));
        assertTrue(hidden.await(5, TimeUnit.SECONDS));
        assertEquals(375.0, FxTestSupport.onFx(drawer::getTranslateX), 0.0);
        assertFalse(FxTestSupport.onFx(drawerOverlay::isVisible));
    }

    @Test
    public void aShortDragLetsTheDrawerComeBackAndAClickOnTheOverlayHidesIt() throws Exception {
        setUp();
        FxTestSupport.runFx(handler::toggle);
        assertTrue(shown.await(5, TimeUnit.SECONDS));

        // dragged out by a third: it comes back
        FxTestSupport.runFx(() -> {
            mouse(drawer, MouseEvent.MOUSE_PRESSED, 100);
            // A 125 px drag to the right is a third of the 375 px drawer, short of half, so the
            // drawer stays open.
            mouse(drawer, MouseEvent.MOUSE_DRAGGED, 225);
            mouse(drawer, MouseEvent.MOUSE_RELEASED, 225);
        });
        assertTrue(FxTestSupport.onFx(handler::isVisible));

        // A click on the overlay closes the drawer, which the hide latch then confirms.
        FxTestSupport.runFx(() -> mouse(drawerOverlay, MouseEvent.MOUSE_CLICKED, 10));
        assertTrue(hidden.await(5, TimeUnit.SECONDS));
        assertFalse(FxTestSupport.onFx(handler::isVisible));
    }

    @Test
    public void aDragOverHalfItsWidthHidesTheDrawer() throws Exception {
        setUp();
        FxTestSupport.runFx(handler::toggle);
        assertTrue(shown.await(5, TimeUnit.SECONDS));

        FxTestSupport.runFx(() -> {
            mouse(drawer, MouseEvent.MOUSE_PRESSED, 100);
            // A 200 px drag to the right exceeds half of 375, which is 187.5, so the drawer closes
            // and returns to 375.
            mouse(drawer, MouseEvent.MOUSE_DRAGGED, 300);
            mouse(drawer, MouseEvent.MOUSE_RELEASED, 300);
        });
        assertTrue(hidden.await(5, TimeUnit.SECONDS));
        assertEquals(375.0, FxTestSupport.onFx(drawer::getTranslateX), 0.0);
    }

    private static void mouse(javafx.scene.Node node, javafx.event.EventType<MouseEvent> type, double sceneX) {
        // Primary-button event with equal scene and screen x and y fixed at 10.
        Event.fireEvent(node, new MouseEvent(type, sceneX, 10, sceneX, 10, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, true, null));
    }

    /**
     * Supplies the test's menu pane as drawer content, with null parameters and an initialize that
     * does nothing.
     */
    private final class MenuComponent implements UIComponent<Void, Void> {
        @Override
        public Void getContentParameter() {
            return null;
        }

        @Override
        public Void getInitParameter() {
            return null;
        }

        @Override
        public Pane getContent(Void content) {
            return menu;
        }

        @Override
        public void initialize(Void initParams) {
        }
    }
}
