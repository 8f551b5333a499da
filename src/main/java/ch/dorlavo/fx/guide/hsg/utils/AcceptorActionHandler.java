/*
 * Adapts a SingleAcceptor to a JavaFX EventHandler, handing each event to the acceptor fixed when
 * lambdaFactory$ creates the handler.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class AcceptorActionHandler implements EventHandler {

    private final SingleAcceptor acceptor;

    private AcceptorActionHandler(SingleAcceptor acceptor) {

        this.acceptor = acceptor;
    }

    public static EventHandler lambdaFactory$(SingleAcceptor acceptor) {

        return new AcceptorActionHandler(acceptor);
    }

    @Override
    public void handle(final Event event) {

        // The cast throws ClassCastException for any event that is not an ActionEvent, while a
        // null event reaches the acceptor as null.
        this.acceptor.accept((ActionEvent)event);
    }
}
