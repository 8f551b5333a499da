/*
 * Binds one Root and forwards each accepted value, cast to NavigationType, to
 * Root.extendBackHandlingLambda43 along with that Root.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.navigation.NavigationType;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class RootExtendBackAcceptor59 implements SingleAcceptor {
    private final Root root;

    private RootExtendBackAcceptor59(Root root) {
        this.root = root;
    }

    public static SingleAcceptor lambdaFactory$(Root root) {
        return new RootExtendBackAcceptor59(root);
    }

    @Override
    public void accept(Object arg0) {
        // A value that is not a NavigationType throws ClassCastException here, while null passes
        // through.
        Root.extendBackHandlingLambda43(root, (NavigationType) arg0);
    }
}
