/*
 * Event handler bound to one SingleAcceptor. Each event is cast to WorkerStateEvent and sent with
 * the acceptor to Utils._lambda$startImageTask$3, the lowest-numbered of the three startImageTask
 * forwards.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.concurrent.WorkerStateEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class ImageTaskStartHandler implements EventHandler {
    private final SingleAcceptor acceptor;

    private ImageTaskStartHandler(SingleAcceptor acceptor) {
        this.acceptor = acceptor;
    }

    public static EventHandler create(SingleAcceptor acceptor) {
        return new ImageTaskStartHandler( acceptor );
    }

    @Override
    public void handle(Event event) {
        // A non-WorkerStateEvent event makes this cast throw ClassCastException.
        Utils._lambda$startImageTask$3( this.acceptor, (WorkerStateEvent) event );
    }
}
