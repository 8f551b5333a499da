/*
 * Forwards each mouse event, with the StackPane fixed at creation, to
 * UIHelper._lambda$createButtons$31. It mirrors ButtonMouseHandler but targets a different helper.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;

final class ButtonAltMouseHandler implements EventHandler {

    private final StackPane pane;

    private ButtonAltMouseHandler(StackPane pane) {
        this.pane = pane;
    }

    public static EventHandler create(StackPane pane) {
        return new ButtonAltMouseHandler(pane);
    }

    @Override
    public void handle(Event event) {
        // Registering this handler for a non-mouse event type makes this cast throw
        // ClassCastException.
        UIHelper._lambda$createButtons$31(this.pane, (MouseEvent) event);
    }
}
