/*
 * Passes each accepted component and its old and new values to setNewPageContent on the Root bound
 * by lambdaFactory$, casting the values to Void.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.TriAcceptor;

final class PageContentSetter98 implements TriAcceptor {
    private final Root root;

    private PageContentSetter98(Root root) {
        this.root = root;
    }

    public static TriAcceptor lambdaFactory$(Root root) {
        return new PageContentSetter98(root);
    }

    @Override
    public void accept(Object component, Object oldValue, Object newValue) {
        // Only null values get past the Void casts, and a component that is not a UIComponent
        // throws ClassCastException.
        root.setNewPageContent((UIComponent) component, (Void) oldValue, (Void) newValue);
    }
}
