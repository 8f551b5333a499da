/*
 * Event handler for a GesturePane that passes the pane, a DoubleProperty captured at creation and
 * each mouse event to UIHelper.placeGestureDragAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.gesture.GesturePane;

import javafx.beans.property.DoubleProperty;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class PlaceGestureDragHandler implements EventHandler {

    private final GesturePane pane;
    /**
     * The same property instance is passed on every event, so any state kept in it carries over
     * from one event to the next.
     */
    private final DoubleProperty property;

    private PlaceGestureDragHandler(final GesturePane pane, final DoubleProperty property) {
        this.pane = pane;
        this.property = property;
    }

    public static EventHandler create(final GesturePane pane, final DoubleProperty property) {
        return new PlaceGestureDragHandler(pane, property);
    }

    @Override
    public void handle(final Event event) {
        // Only mouse events are accepted here; other types throw ClassCastException.
        UIHelper.placeGestureDragAction(pane, property, (MouseEvent) event);
    }
}
