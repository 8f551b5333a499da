/*
 * Event handler bound to one SingleAcceptor. Each event is cast to WorkerStateEvent and forwarded
 * with the acceptor to Utils._lambda$startSVGImageTask$6.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.concurrent.WorkerStateEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class SvgImageTaskHandler implements EventHandler {
    private final SingleAcceptor acceptor;

    private SvgImageTaskHandler(SingleAcceptor acceptor) {
        this.acceptor = acceptor;
    }

    public static EventHandler create(SingleAcceptor acceptor) {
        return new SvgImageTaskHandler( acceptor );
    }

    @Override
    public void handle(Event event) {
        // Registering this handler for an event type other than WorkerStateEvent makes the cast
        // throw ClassCastException.
        Utils._lambda$startSVGImageTask$6( this.acceptor, (WorkerStateEvent) event );
    }
}
