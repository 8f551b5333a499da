/*
 * Adapts Root.handleNavigationChanges68 to SingleFunction for the Root bound by lambdaFactory$,
 * returning that method's result.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class NavigationFunction87 implements SingleFunction {
    private final Root root;

    private NavigationFunction87(Root root) {
        this.root = root;
    }

    public static SingleFunction lambdaFactory$(Root root) {
        return new NavigationFunction87(root);
    }

    @Override
    public Object apply(Object input) {
        // Only null survives the Void cast, since Void has no instances.
        return Root.handleNavigationChanges68(root, (Void) input);
    }
}
