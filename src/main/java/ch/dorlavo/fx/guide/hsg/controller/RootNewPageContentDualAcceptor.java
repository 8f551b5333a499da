/*
 * Captures a UIComponent, a content object and a completion Runnable, then combines them with the
 * two Node arguments of each accept call in Root.setNewPageContentLambda52.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.DualAcceptor;

import javafx.scene.Node;

final class RootNewPageContentDualAcceptor implements DualAcceptor {
    private final UIComponent component;
    private final Object content;
    /**
     * Held only to be passed on; whether and when it runs is decided by
     * Root.setNewPageContentLambda52.
     */
    private final Runnable onComplete;

    private RootNewPageContentDualAcceptor(UIComponent component, Object content, Runnable onComplete) {
        this.component = component;
        this.content = content;
        this.onComplete = onComplete;
    }

    public static DualAcceptor lambdaFactory$(UIComponent component, Object content, Runnable onComplete) {
        return new RootNewPageContentDualAcceptor(component, content, onComplete);
    }

    @Override
    public void accept(Object arg0, Object arg1) {
        // The three captured values come first and the two Nodes last, so swapping the accept
        // arguments would swap which Node the static method sees in each position.
        Root.setNewPageContentLambda52(component, content, onComplete, (Node) arg0, (Node) arg1);
    }
}
