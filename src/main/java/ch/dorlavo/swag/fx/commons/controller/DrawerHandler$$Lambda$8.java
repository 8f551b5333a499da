/*
 * Wraps one DrawerHandler as a JavaFX EventHandler that hands every event to that handler's
 * handleMousePressed method.
 */
package ch.dorlavo.swag.fx.commons.controller;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class DrawerHandler$$Lambda$8 implements EventHandler {
    private final DrawerHandler handler;

    private DrawerHandler$$Lambda$8(DrawerHandler drawerHandler) {
        this.handler = drawerHandler;
    }

    public static EventHandler lambdaFactory$(DrawerHandler drawerHandler) {
        return new DrawerHandler$$Lambda$8(drawerHandler);
    }

    /**
     * The cast requires a MouseEvent, so registering this for another event type throws
     * ClassCastException.
     */
    public void handle(Event event) {
        this.handler.handleMousePressed((MouseEvent) event);
    }
}
