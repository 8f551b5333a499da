/*
 * Forwards each value given to accept, cast to NavigationType, to the static
 * Root.extendBackHandlingLambda33.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.navigation.NavigationType;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class RootExtendBackAcceptor49 implements SingleAcceptor {
    private static final RootExtendBackAcceptor49 instance = new RootExtendBackAcceptor49();

    private RootExtendBackAcceptor49() {
    }

    /**
     * The object holds no state, so every call returns the same shared instance.
     */
    public static SingleAcceptor lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object arg0) {
        Root.extendBackHandlingLambda33((NavigationType) arg0);
    }
}
