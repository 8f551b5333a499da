/*
 * Event handler bound to one GesturePane that forwards the pane and each mouse event to
 * UIHelper.placeGesturePaneMouseAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.gesture.GesturePane;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class PlaceGesturePaneMouseHandler implements EventHandler {

    private final GesturePane pane;

    private PlaceGesturePaneMouseHandler(final GesturePane pane) {
        this.pane = pane;
    }

    public static EventHandler create(final GesturePane pane) {
        return new PlaceGesturePaneMouseHandler(pane);
    }

    @Override
    public void handle(final Event event) {
        // Registering this for non-mouse events throws ClassCastException at this cast.
        UIHelper.placeGesturePaneMouseAction(pane, (MouseEvent) event);
    }
}
