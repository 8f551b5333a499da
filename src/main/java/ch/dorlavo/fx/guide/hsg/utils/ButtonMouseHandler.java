/*
 * Binds one StackPane to a mouse handler. Each event received is cast to MouseEvent and passed,
 * with that pane, to UIHelper._lambda$createButtons$29.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;

final class ButtonMouseHandler implements EventHandler {

    /**
     * The field is final and set once, so every event this instance handles targets the same pane.
     */
    private final StackPane pane;

    private ButtonMouseHandler(StackPane pane) {
        this.pane = pane;
    }

    public static EventHandler create(StackPane pane) {
        return new ButtonMouseHandler(pane);
    }

    @Override
    public void handle(Event event) {
        UIHelper._lambda$createButtons$29(this.pane, (MouseEvent) event);
    }
}
