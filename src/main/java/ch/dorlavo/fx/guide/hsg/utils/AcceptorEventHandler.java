/*
 * Adapts a SingleAcceptor to a JavaFX EventHandler, handing each event to the acceptor fixed when
 * lambdaFactory$ creates the handler.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class AcceptorEventHandler implements EventHandler {

    private final SingleAcceptor acceptor;

    private AcceptorEventHandler(SingleAcceptor acceptor) {

        this.acceptor = acceptor;
    }

    public static EventHandler lambdaFactory$(SingleAcceptor acceptor) {

        return new AcceptorEventHandler(acceptor);
    }

    @Override
    public void handle(final Event event) {

        // Events of other types throw ClassCastException here, so register this handler only where
        // ActionEvents are fired.
        this.acceptor.accept((ActionEvent)event);
    }
}
