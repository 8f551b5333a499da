/*
 * Wraps one DrawerHandler as a JavaFX EventHandler that hands every event to that handler's
 * handleMouseDragged method.
 */
package ch.dorlavo.swag.fx.commons.controller;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class DrawerHandler$$Lambda$9 implements EventHandler {
    private final DrawerHandler handler;

    private DrawerHandler$$Lambda$9(DrawerHandler drawerHandler) {
        this.handler = drawerHandler;
    }

    public static EventHandler lambdaFactory$(DrawerHandler drawerHandler) {
        return new DrawerHandler$$Lambda$9(drawerHandler);
    }

    /**
     * The cast requires a MouseEvent, so registering this for another event type throws
     * ClassCastException.
     */
    public void handle(Event event) {
        this.handler.handleMouseDragged((MouseEvent) event);
    }
}
