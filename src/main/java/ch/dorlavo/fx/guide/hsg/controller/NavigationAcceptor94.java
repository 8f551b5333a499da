/*
 * Forwards each accepted component, cast to UIComponent, to Root.handleNavigationChanges73 along
 * with the Root that lambdaFactory$ bound at creation.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class NavigationAcceptor94 implements SingleAcceptor {
    private final Root root;

    private NavigationAcceptor94(Root root) {
        this.root = root;
    }

    public static SingleAcceptor lambdaFactory$(Root root) {
        return new NavigationAcceptor94(root);
    }

    @Override
    public void accept(Object component) {
        // An argument that is not a UIComponent throws ClassCastException here, while null passes
        // the cast unchanged.
        Root.handleNavigationChanges73(root, (UIComponent) component);
    }
}
