/*
 * Adapts a SingleAcceptor to java.util.function.Consumer. Each accepted object is cast to Node and
 * given directly to the wrapped acceptor, with no Utils call.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import java.util.function.Consumer;

import javafx.scene.Node;

final class NodeConsumer implements Consumer {
    private final SingleAcceptor acceptor;

    private NodeConsumer(SingleAcceptor acceptor) {
        this.acceptor = acceptor;
    }

    public static Consumer create(SingleAcceptor acceptor) {
        return new NodeConsumer( acceptor );
    }

    @Override
    public void accept(Object object) {
        // The cast restricts input to Node. Any other type throws ClassCastException before the
        // acceptor is reached.
        this.acceptor.accept( (Node) object );
    }
}
