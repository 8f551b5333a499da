/*
 * Event handler that passes its bound button and the event, cast to ActionEvent, to the static
 * CollapsibleItemButton.handleItemAction. Any other event type throws ClassCastException, and each
 * call to create returns a new handler.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CollapsibleItemButtonItemActionHandler implements EventHandler {
    private final CollapsibleItemButton button;

    private CollapsibleItemButtonItemActionHandler(CollapsibleItemButton button) {
        this.button = button;
    }

    public static EventHandler create(CollapsibleItemButton button) {
        return new CollapsibleItemButtonItemActionHandler(button);
    }

    @Override
    public void handle(Event event) {
        CollapsibleItemButton.handleItemAction(button, (ActionEvent) event);
    }
}
