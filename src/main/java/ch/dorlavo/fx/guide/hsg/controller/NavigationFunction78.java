/*
 * Adapts Root.handleNavigationChanges62 to SingleFunction for the Root bound by lambdaFactory$,
 * returning that method's result.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class NavigationFunction78 implements SingleFunction {
    private final Root root;

    private NavigationFunction78(Root root) {
        this.root = root;
    }

    public static SingleFunction lambdaFactory$(Root root) {
        return new NavigationFunction78(root);
    }

    @Override
    public Object apply(Object input) {
        // Only null survives the Void cast, since Void has no instances.
        return Root.handleNavigationChanges62(root, (Void) input);
    }
}
