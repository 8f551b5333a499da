/*
 * Handles JavaFX events by passing the bound Root and the event, cast to SimpleDialogEvent, to
 * Root.showIntroDialogLambda49.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.dialog.SimpleDialogEvent;

import javafx.event.Event;
import javafx.event.EventHandler;

final class RootIntroDialogHandler implements EventHandler {
    private final Root root;

    private RootIntroDialogHandler(Root root) {
        this.root = root;
    }

    public static EventHandler lambdaFactory$(Root root) {
        return new RootIntroDialogHandler(root);
    }

    @Override
    public void handle(Event event) {
        // Events of any other Event subtype throw ClassCastException, so the handler fits only
        // sources that fire SimpleDialogEvent.
        Root.showIntroDialogLambda49(root, (SimpleDialogEvent) event);
    }
}
