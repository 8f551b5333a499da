/*
 * Forwards each accepted component, cast to UIComponent, to Root.handleNavigationChanges67 along
 * with the Root that lambdaFactory$ bound at creation.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class NavigationAcceptor85 implements SingleAcceptor {
    private final Root root;

    private NavigationAcceptor85(Root root) {
        this.root = root;
    }

    public static SingleAcceptor lambdaFactory$(Root root) {
        return new NavigationAcceptor85(root);
    }

    @Override
    public void accept(Object component) {
        // An argument that is not a UIComponent throws ClassCastException here, while null passes
        // the cast unchanged.
        Root.handleNavigationChanges67(root, (UIComponent) component);
    }
}
