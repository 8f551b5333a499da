/*
 * Wraps one DrawerHandler as a JavaFX EventHandler whose events go, with that handler, to the
 * static DrawerHandler._lambda$init$3.
 */
package ch.dorlavo.swag.fx.commons.controller;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class DrawerHandler$$Lambda$4 implements EventHandler {
    private final DrawerHandler handler;

    private DrawerHandler$$Lambda$4(DrawerHandler drawerHandler) {
        this.handler = drawerHandler;
    }

    public static EventHandler lambdaFactory$(DrawerHandler drawerHandler) {
        return new DrawerHandler$$Lambda$4(drawerHandler);
    }

    /**
     * The cast requires a MouseEvent, so other event types throw ClassCastException.
     */
    public void handle(Event event) {
        DrawerHandler._lambda$init$3(this.handler, (MouseEvent) event);
    }
}
