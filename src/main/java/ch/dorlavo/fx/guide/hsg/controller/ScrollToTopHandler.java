/*
 * Handles JavaFX events by passing the Node captured through lambdaFactory$ and the event, cast to
 * ActionEvent, to the static Root.scrollToTop76.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;

final class ScrollToTopHandler implements EventHandler {
    private final Node node;

    private ScrollToTopHandler(Node node) {
        this.node = node;
    }

    public static EventHandler lambdaFactory$(Node node) {
        return new ScrollToTopHandler(node);
    }

    @Override
    public void handle(Event event) {
        // Registering this handler for events that are not ActionEvents makes this cast throw
        // ClassCastException.
        Root.scrollToTop76(node, (ActionEvent) event);
    }
}
