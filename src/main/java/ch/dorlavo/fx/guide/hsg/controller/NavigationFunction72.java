/*
 * Adapts Root.handleNavigationChanges58 to SingleFunction for the Root bound by lambdaFactory$,
 * returning that method's result.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class NavigationFunction72 implements SingleFunction {
    private final Root root;

    private NavigationFunction72(Root root) {
        this.root = root;
    }

    public static SingleFunction lambdaFactory$(Root root) {
        return new NavigationFunction72(root);
    }

    @Override
    public Object apply(Object input) {
        // Only null survives the Void cast, since Void has no instances.
        return Root.handleNavigationChanges58(root, (Void) input);
    }
}
