/*
 * Same shape as OverlayHandler, but each event and the captured GestureOverlay go to
 * UIHelper.overlaySecondAction instead.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.controller.GestureOverlay;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class OverlaySecondHandler implements EventHandler {

    private final GestureOverlay overlay;

    private OverlaySecondHandler(final GestureOverlay overlay) {
        this.overlay = overlay;
    }

    public static EventHandler create(final GestureOverlay overlay) {
        return new OverlaySecondHandler(overlay);
    }

    @Override
    public void handle(final Event event) {
        // A non-action event throws ClassCastException here.
        UIHelper.overlaySecondAction(overlay, (ActionEvent) event);
    }
}
