/*
 * Adapts Root.handleNavigationChanges64 to SingleFunction for the Root bound by lambdaFactory$,
 * returning that method's result.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class NavigationFunction81 implements SingleFunction {
    private final Root root;

    private NavigationFunction81(Root root) {
        this.root = root;
    }

    public static SingleFunction lambdaFactory$(Root root) {
        return new NavigationFunction81(root);
    }

    @Override
    public Object apply(Object input) {
        // Only null survives the Void cast, since Void has no instances.
        return Root.handleNavigationChanges64(root, (Void) input);
    }
}
