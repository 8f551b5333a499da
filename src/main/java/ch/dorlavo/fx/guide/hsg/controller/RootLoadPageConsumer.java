/*
 * Captures a page object and a SingleAcceptor instead of a Root, then passes both with each
 * consumed UIComponent to the static Root.loadPageLambda51.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import java.util.function.Consumer;

final class RootLoadPageConsumer implements Consumer {
    /**
     * The page and acceptor are fixed at creation, so every component handed to accept is paired
     * with the same two values.
     */
    private final Object page;
    private final SingleAcceptor acceptor;

    private RootLoadPageConsumer(Object page, SingleAcceptor acceptor) {
        this.page = page;
        this.acceptor = acceptor;
    }

    public static Consumer lambdaFactory$(Object page, SingleAcceptor acceptor) {
        return new RootLoadPageConsumer(page, acceptor);
    }

    @Override
    public void accept(Object arg0) {
        // Argument order is page, acceptor, component, matching the static method's parameters.
        Root.loadPageLambda51(page, acceptor, (UIComponent) arg0);
    }
}
