/*
 * Event handler that binds an ApplicationModel, a StackPane and a Button. It forwards them, with
 * each event cast to ActionEvent, to UIHelper.stackButtonAction. The three references are fixed
 * when create runs, so every firing targets the same pane and button.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.model.ApplicationModel;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;

final class StackButtonHandler implements EventHandler {

    private final ApplicationModel model;
    private final StackPane pane;
    private final Button button;

    private StackButtonHandler(final ApplicationModel model,
                               final StackPane pane,
                               final Button button) {
        this.model = model;
        this.pane = pane;
        this.button = button;
    }

    public static EventHandler create(final ApplicationModel model,
                                      final StackPane pane,
                                      final Button button) {
        return new StackButtonHandler(model, pane, button);
    }

    @Override
    public void handle(final Event event) {
        // The helper receives model, pane, button, event in that order; a non-action event throws
        // ClassCastException before the call.
        UIHelper.stackButtonAction(model, pane, button, (ActionEvent) event);
    }
}
