/*
 * Event handler that captures a Pane, two Nodes, a boolean and a DualAcceptor when created. When
 * an ActionEvent arrives, it passes all five values plus the event to
 * Utils._lambda$createPageChangeTransition$10.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.DualAcceptor;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

final class PageChangeHandler implements EventHandler {
    private final Pane pane;
    private final Node node;
    private final Node node2;
    /**
     * Passed through unchanged; how it is interpreted is decided inside the Utils method.
     */
    private final boolean flag;
    private final DualAcceptor acceptor;

    private PageChangeHandler(Pane pane, Node node, Node node2, boolean flag, DualAcceptor acceptor) {
        this.pane = pane;
        this.node = node;
        this.node2 = node2;
        this.flag = flag;
        this.acceptor = acceptor;
    }

    public static EventHandler create(Pane pane, Node node, Node node2, boolean flag, DualAcceptor acceptor) {
        return new PageChangeHandler( pane, node, node2, flag, acceptor );
    }

    @Override
    public void handle(Event event) {
        // The captured values are fixed at creation, so each distinct pane and node pair needs its
        // own handler. The event must be an ActionEvent, or the cast throws.
        Utils._lambda$createPageChangeTransition$10( this.pane, this.node, this.node2, this.flag, this.acceptor, (ActionEvent) event );
    }
}
