/*
 * Binds one Root and passes the three accepted arguments to Root.initializeLambda23, casting the
 * first to UIComponent and the other two to Void.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.TriAcceptor;

final class RootInitializeAcceptor implements TriAcceptor {
    private final Root root;

    private RootInitializeAcceptor(Root root) {
        this.root = root;
    }

    public static TriAcceptor lambdaFactory$(Root root) {
        return new RootInitializeAcceptor(root);
    }

    @Override
    public void accept(Object arg0, Object arg1, Object arg2) {
        // Void has no ordinary instances, so the second and third arguments can only be null for
        // the casts to succeed.
        Root.initializeLambda23(root, (UIComponent) arg0, (Void) arg1, (Void) arg2);
    }
}
