/*
 * Event handler holding one GestureOverlay that forwards it, with each event, to
 * UIHelper.overlayAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.controller.GestureOverlay;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class OverlayHandler implements EventHandler {

    private final GestureOverlay overlay;

    private OverlayHandler(final GestureOverlay overlay) {
        this.overlay = overlay;
    }

    public static EventHandler create(final GestureOverlay overlay) {
        return new OverlayHandler(overlay);
    }

    @Override
    public void handle(final Event event) {
        // Registering this for anything but action events throws ClassCastException at this cast.
        UIHelper.overlayAction(overlay, (ActionEvent) event);
    }
}
