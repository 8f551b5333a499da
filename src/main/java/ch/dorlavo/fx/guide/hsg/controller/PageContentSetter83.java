/*
 * Passes each accepted component and its old and new values to setNewPageContent on the Root bound
 * by lambdaFactory$, casting the values to IGuidePage to pick that overload.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.TriAcceptor;

final class PageContentSetter83 implements TriAcceptor {
    private final Root root;

    private PageContentSetter83(Root root) {
        this.root = root;
    }

    public static TriAcceptor lambdaFactory$(Root root) {
        return new PageContentSetter83(root);
    }

    @Override
    public void accept(Object component, Object oldValue, Object newValue) {
        // Both values must implement IGuidePage or be null, and the component must be a
        // UIComponent, or the casts throw ClassCastException.
        root.setNewPageContent((UIComponent) component, (IGuidePage) oldValue, (IGuidePage) newValue);
    }
}
