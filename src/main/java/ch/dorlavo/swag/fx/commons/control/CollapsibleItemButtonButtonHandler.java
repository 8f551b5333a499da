/*
 * Raw EventHandler that forwards each event to the bound button's handleButton after casting it to
 * ActionEvent, so any other event type throws ClassCastException. Each call to create returns a
 * new handler for the given button.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CollapsibleItemButtonButtonHandler implements EventHandler {
    private final CollapsibleItemButton button;

    private CollapsibleItemButtonButtonHandler(CollapsibleItemButton button) {
        this.button = button;
    }

    public static EventHandler create(CollapsibleItemButton button) {
        return new CollapsibleItemButtonButtonHandler(button);
    }

    @Override
    public void handle(Event event) {
        button.handleButton((ActionEvent) event);
    }
}
