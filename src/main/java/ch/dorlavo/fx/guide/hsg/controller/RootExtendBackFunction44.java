/*
 * Binds one Root and computes apply by passing that Root and the NavigationType argument to
 * Root.extendBackHandlingLambda28.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.navigation.NavigationType;
import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class RootExtendBackFunction44 implements SingleFunction {
    private final Root root;

    private RootExtendBackFunction44(Root root) {
        this.root = root;
    }

    public static SingleFunction lambdaFactory$(Root root) {
        return new RootExtendBackFunction44(root);
    }

    @Override
    public Object apply(Object arg0) {
        // The result goes back to the caller unchanged, and a non-NavigationType argument throws
        // ClassCastException.
        return Root.extendBackHandlingLambda28(root, (NavigationType) arg0);
    }
}
