/*
 * Event handler bound to one SingleAcceptor. On each event it casts the event to WorkerStateEvent
 * and passes the acceptor and the event to Utils._lambda$executeDelayed$1.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.concurrent.WorkerStateEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class DelayedAcceptorHandler implements EventHandler {
    private final SingleAcceptor acceptor;

    private DelayedAcceptorHandler(SingleAcceptor acceptor) {
        this.acceptor = acceptor;
    }

    public static EventHandler create(SingleAcceptor acceptor) {
        return new DelayedAcceptorHandler( acceptor );
    }

    @Override
    public void handle(Event event) {
        // The cast throws ClassCastException if this handler is registered for an event that is
        // not a WorkerStateEvent.
        Utils._lambda$executeDelayed$1( this.acceptor, (WorkerStateEvent) event );
    }
}
