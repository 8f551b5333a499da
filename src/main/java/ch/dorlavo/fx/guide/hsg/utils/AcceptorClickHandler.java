/*
 * Adapts a SingleAcceptor to a JavaFX EventHandler, handing each event to the acceptor fixed when
 * lambdaFactory$ creates the handler.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class AcceptorClickHandler implements EventHandler {

    private final SingleAcceptor acceptor;

    private AcceptorClickHandler(SingleAcceptor acceptor) {

        this.acceptor = acceptor;
    }

    public static EventHandler lambdaFactory$(SingleAcceptor acceptor) {

        return new AcceptorClickHandler(acceptor);
    }

    @Override
    public void handle(final Event event) {

        // Only ActionEvent instances pass the cast; any other event type throws ClassCastException
        // before the acceptor runs.
        this.acceptor.accept((ActionEvent)event);
    }
}
