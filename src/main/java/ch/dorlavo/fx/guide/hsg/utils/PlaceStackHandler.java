/*
 * Event handler that binds an AppModel, a StackPane, a Button and a raw List. On each event it
 * calls UIHelper.placeStackAction with those four values and the event cast to ActionEvent.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;

final class PlaceStackHandler implements EventHandler {

    private final AppModel model;
    private final StackPane pane;
    private final Button button;
    /**
     * This is a raw List whose element type is not checked here. Only the reference is stored, so
     * changes made to the list after create are seen by later events.
     */
    private final List list;

    private PlaceStackHandler(final AppModel model,
                              final StackPane pane,
                              final Button button,
                              final List list) {
        this.model = model;
        this.pane = pane;
        this.button = button;
        this.list = list;
    }

    public static EventHandler create(final AppModel model,
                                      final StackPane pane,
                                      final Button button,
                                      final List list) {
        return new PlaceStackHandler(model, pane, button, list);
    }

    @Override
    public void handle(final Event event) {
        // A non-action event throws ClassCastException before the helper runs.
        UIHelper.placeStackAction(model, pane, button, list, (ActionEvent) event);
    }
}
