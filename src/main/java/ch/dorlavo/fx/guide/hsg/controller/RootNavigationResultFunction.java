/*
 * Computes apply by passing the bound Root and the argument, cast to Void, to
 * Root.handleNavigationChangesLambda53.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class RootNavigationResultFunction implements SingleFunction {
    private final Root root;

    private RootNavigationResultFunction(Root root) {
        this.root = root;
    }

    public static SingleFunction lambdaFactory$(Root root) {
        return new RootNavigationResultFunction(root);
    }

    @Override
    public Object apply(Object arg0) {
        // Only null passes the Void cast, and the result is returned unchanged.
        return Root.handleNavigationChangesLambda53(root, (Void) arg0);
    }
}
