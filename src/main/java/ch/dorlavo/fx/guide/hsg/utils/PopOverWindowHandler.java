/*
 * Casts each event to WindowEvent and forwards it, with a Node fixed at creation, to
 * UIHelper._lambda$createPopOver$59.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.stage.WindowEvent;

final class PopOverWindowHandler implements EventHandler {

    private final Node node;

    private PopOverWindowHandler(Node node) {

        this.node = node;
    }

    public static EventHandler lambdaFactory$(Node node) {

        return new PopOverWindowHandler(node);
    }

    @Override
    public void handle(final Event event) {

        // Events that are not WindowEvents throw ClassCastException.
        UIHelper._lambda$createPopOver$59(this.node, (WindowEvent)event);
    }
}
