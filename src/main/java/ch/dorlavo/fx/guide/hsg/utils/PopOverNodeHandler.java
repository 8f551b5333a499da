/*
 * Passes each event, uncast, to UIHelper._lambda$createPopOver$58 together with a Node captured at
 * creation.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;

final class PopOverNodeHandler implements EventHandler {

    private final Node node;

    private PopOverNodeHandler(Node node) {

        this.node = node;
    }

    public static EventHandler lambdaFactory$(Node node) {

        return new PopOverNodeHandler(node);
    }

    @Override
    public void handle(final Event event) {

        // No cast is done here, so this handler accepts events of any type.
        UIHelper._lambda$createPopOver$58(this.node, event);
    }
}
