/*
 * Event handler bound to one GesturePane that forwards the pane and each scroll event to
 * UIHelper.placeGestureScrollAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.gesture.GesturePane;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.ScrollEvent;

final class PlaceGestureScrollHandler implements EventHandler {

    private final GesturePane pane;

    private PlaceGestureScrollHandler(final GesturePane pane) {
        this.pane = pane;
    }

    public static EventHandler create(final GesturePane pane) {
        return new PlaceGestureScrollHandler(pane);
    }

    @Override
    public void handle(final Event event) {
        // Events that are not ScrollEvents throw ClassCastException at this cast.
        UIHelper.placeGestureScrollAction(pane, (ScrollEvent) event);
    }
}
