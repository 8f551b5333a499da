/*
 * Turns each action event into a call to UIHelper._lambda$addButton$33. The call carries the
 * AppModel captured when create built the handler.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class AddButtonActionHandler implements EventHandler {

    private final AppModel model;

    private AddButtonActionHandler(AppModel model) {
        this.model = model;
    }

    public static EventHandler create(AppModel model) {
        return new AddButtonActionHandler(model);
    }

    @Override
    public void handle(Event event) {
        // The event is cast to ActionEvent. Registering this handler for any other event type
        // makes the cast throw ClassCastException.
        UIHelper._lambda$addButton$33(this.model, (ActionEvent) event);
    }
}
