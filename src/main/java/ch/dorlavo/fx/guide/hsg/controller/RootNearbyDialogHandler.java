/*
 * Handles JavaFX events by passing the bound Root and the event, cast to SimpleDialogEvent, to
 * Root.showNearbyDialogLambda26.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.dialog.SimpleDialogEvent;

import javafx.event.Event;
import javafx.event.EventHandler;

final class RootNearbyDialogHandler implements EventHandler {
    private final Root root;

    private RootNearbyDialogHandler(Root root) {
        this.root = root;
    }

    public static EventHandler lambdaFactory$(Root root) {
        return new RootNearbyDialogHandler(root);
    }

    @Override
    public void handle(Event event) {
        // Events of any other Event subtype throw ClassCastException, so the handler fits only
        // sources that fire SimpleDialogEvent.
        Root.showNearbyDialogLambda26(root, (SimpleDialogEvent) event);
    }
}
