/*
 * Wraps one DrawerHandler as a JavaFX EventHandler that hands every event to that handler's
 * handleTouchMoved method.
 */
package ch.dorlavo.swag.fx.commons.controller;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.TouchEvent;

final class DrawerHandler$$Lambda$6 implements EventHandler {
    private final DrawerHandler handler;

    private DrawerHandler$$Lambda$6(DrawerHandler drawerHandler) {
        this.handler = drawerHandler;
    }

    public static EventHandler lambdaFactory$(DrawerHandler drawerHandler) {
        return new DrawerHandler$$Lambda$6(drawerHandler);
    }

    /**
     * The cast requires a TouchEvent, so registering this for another event type throws
     * ClassCastException.
     */
    public void handle(Event event) {
        this.handler.handleTouchMoved((TouchEvent) event);
    }
}
