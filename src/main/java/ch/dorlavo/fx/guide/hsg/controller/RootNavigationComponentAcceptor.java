/*
 * Binds one Root and passes each accepted value, cast to UIComponent, to
 * Root.handleNavigationChangesLambda54 along with that Root.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class RootNavigationComponentAcceptor implements SingleAcceptor {
    private final Root root;

    private RootNavigationComponentAcceptor(Root root) {
        this.root = root;
    }

    public static SingleAcceptor lambdaFactory$(Root root) {
        return new RootNavigationComponentAcceptor(root);
    }

    @Override
    public void accept(Object arg0) {
        // A non-UIComponent argument throws ClassCastException, while null passes through.
        Root.handleNavigationChangesLambda54(root, (UIComponent) arg0);
    }
}
