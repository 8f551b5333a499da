/*
 * Passes each accepted component to setNewPageContent on the bound Root, with the old value cast
 * to Void and the new value cast to String.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.TriAcceptor;

final class PageContentSetter92 implements TriAcceptor {
    private final Root root;

    private PageContentSetter92(Root root) {
        this.root = root;
    }

    public static TriAcceptor lambdaFactory$(Root root) {
        return new PageContentSetter92(root);
    }

    @Override
    public void accept(Object component, Object oldValue, Object newValue) {
        // The old value must be null, and the new value must be a String or null, or the casts
        // throw ClassCastException.
        root.setNewPageContent((UIComponent) component, (Void) oldValue, (String) newValue);
    }
}
