/*
 * Wraps one DrawerHandler as a JavaFX EventHandler whose events go, with that handler, to the
 * static DrawerHandler._lambda$hide$5.
 */
package ch.dorlavo.swag.fx.commons.controller;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class DrawerHandler$$Lambda$12 implements EventHandler {
    private final DrawerHandler handler;

    private DrawerHandler$$Lambda$12(DrawerHandler drawerHandler) {
        this.handler = drawerHandler;
    }

    public static EventHandler lambdaFactory$(DrawerHandler drawerHandler) {
        return new DrawerHandler$$Lambda$12(drawerHandler);
    }

    /**
     * Only ActionEvent instances are accepted; any other Event type fails the cast with
     * ClassCastException.
     */
    public void handle(Event event) {
        DrawerHandler._lambda$hide$5(this.handler, (ActionEvent) event);
    }
}
