/*
 * Event handler bound to one SingleAcceptor. Each event is cast to WorkerStateEvent and passed
 * with the acceptor to Utils._lambda$startImageCloneTask$7.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.concurrent.WorkerStateEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class ImageCloneTaskHandler implements EventHandler {
    private final SingleAcceptor acceptor;

    private ImageCloneTaskHandler(SingleAcceptor acceptor) {
        this.acceptor = acceptor;
    }

    public static EventHandler create(SingleAcceptor acceptor) {
        return new ImageCloneTaskHandler( acceptor );
    }

    @Override
    public void handle(Event event) {
        // The acceptor is passed through untouched; what it receives is decided inside the Utils
        // method.
        Utils._lambda$startImageCloneTask$7( this.acceptor, (WorkerStateEvent) event );
    }
}
