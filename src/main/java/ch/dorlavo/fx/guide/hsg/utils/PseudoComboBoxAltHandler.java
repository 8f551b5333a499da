/*
 * Pairs a DualAcceptor with a Button and passes each ActionEvent with both to
 * UIHelper._lambda$createPseudoComboBox$62. It differs from PseudoComboBoxHandler only in the
 * UIHelper method it calls.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.DualAcceptor;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Button;

final class PseudoComboBoxAltHandler implements EventHandler {

    private final DualAcceptor acceptor;

    private final Button button;

    private PseudoComboBoxAltHandler(DualAcceptor acceptor, Button button) {

        this.acceptor = acceptor;
        this.button = button;
    }

    public static EventHandler lambdaFactory$(DualAcceptor acceptor, Button button) {

        return new PseudoComboBoxAltHandler(acceptor, button);
    }

    @Override
    public void handle(final Event event) {

        // The cast to ActionEvent throws ClassCastException for any other event type.
        UIHelper._lambda$createPseudoComboBox$62(this.acceptor, this.button, (ActionEvent)event);
    }
}
