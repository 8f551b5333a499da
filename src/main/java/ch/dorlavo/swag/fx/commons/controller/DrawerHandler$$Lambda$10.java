/*
 * Wraps one DrawerHandler as a JavaFX EventHandler that hands every event to that handler's
 * handleMouseReleased method.
 */
package ch.dorlavo.swag.fx.commons.controller;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class DrawerHandler$$Lambda$10 implements EventHandler {
    private final DrawerHandler handler;

    private DrawerHandler$$Lambda$10(DrawerHandler drawerHandler) {
        this.handler = drawerHandler;
    }

    public static EventHandler lambdaFactory$(DrawerHandler drawerHandler) {
        return new DrawerHandler$$Lambda$10(drawerHandler);
    }

    /**
     * The cast requires a MouseEvent, so registering this for another event type makes it throw
     * ClassCastException.
     */
    public void handle(Event event) {
        this.handler.handleMouseReleased((MouseEvent) event);
    }
}
