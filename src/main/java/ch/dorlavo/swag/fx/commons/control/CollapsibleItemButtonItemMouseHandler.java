/*
 * Event handler that passes its bound button and the event, cast to MouseEvent, to the static
 * CollapsibleItemButton.handleItemMouse. A non-mouse event throws ClassCastException, and each
 * call to create returns a new handler.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CollapsibleItemButtonItemMouseHandler implements EventHandler {
    private final CollapsibleItemButton button;

    private CollapsibleItemButtonItemMouseHandler(CollapsibleItemButton button) {
        this.button = button;
    }

    public static EventHandler create(CollapsibleItemButton button) {
        return new CollapsibleItemButtonItemMouseHandler(button);
    }

    @Override
    public void handle(Event event) {
        CollapsibleItemButton.handleItemMouse(button, (MouseEvent) event);
    }
}
