/*
 * Sends each MouseEvent to UIHelper._lambda$createPlaceGesturePane$21, together with a GesturePane
 * and a DoubleProperty captured once at creation.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.gesture.GesturePane;

import javafx.beans.property.DoubleProperty;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class PlaceGestureMouseHandler implements EventHandler {

    private final GesturePane pane;
    /**
     * The property object is passed rather than its value, so the helper works with the live
     * property.
     */
    private final DoubleProperty property;

    private PlaceGestureMouseHandler(GesturePane pane, DoubleProperty property) {
        this.pane = pane;
        this.property = property;
    }

    public static EventHandler create(GesturePane pane, DoubleProperty property) {
        return new PlaceGestureMouseHandler(pane, property);
    }

    @Override
    public void handle(Event event) {
        // Non-mouse events fail this cast with ClassCastException.
        UIHelper._lambda$createPlaceGesturePane$21(this.pane, this.property, (MouseEvent) event);
    }
}
