/*
 * Event handler that passes its bound button and the event, cast to TouchEvent, to the static
 * CollapsibleItemButton.handleItemTouch. A non-touch event throws ClassCastException, and each
 * call to create returns a new handler.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.TouchEvent;

final class CollapsibleItemButtonItemTouchHandler implements EventHandler {
    private final CollapsibleItemButton button;

    private CollapsibleItemButtonItemTouchHandler(CollapsibleItemButton button) {
        this.button = button;
    }

    public static EventHandler create(CollapsibleItemButton button) {
        return new CollapsibleItemButtonItemTouchHandler(button);
    }


    @Override
    public void handle(Event event) {
        CollapsibleItemButton.handleItemTouch(button, (TouchEvent) event);
    }
}
