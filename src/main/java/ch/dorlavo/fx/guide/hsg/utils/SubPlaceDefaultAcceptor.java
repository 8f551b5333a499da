/*
 * Forwards each accepted ActionEvent to UIHelper._lambda$buildSubPlaceUI$55 and holds no state.
 * lambdaFactory$ returns one shared instance created when the class is initialized.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.event.ActionEvent;

final class SubPlaceDefaultAcceptor implements SingleAcceptor {

    private static final SubPlaceDefaultAcceptor instance = new SubPlaceDefaultAcceptor();

    private SubPlaceDefaultAcceptor() {
    }

    public static SingleAcceptor lambdaFactory$() {

        return instance;
    }

    @Override
    public void accept(final Object event) {

        // Input that is not an ActionEvent throws ClassCastException.
        UIHelper._lambda$buildSubPlaceUI$55((ActionEvent)event);
    }
}
