/*
 * Wraps one DrawerHandler and a boolean as a JavaFX EventHandler, and each event goes to the
 * static DrawerHandler._lambda$endX$6 along with both.
 */
package ch.dorlavo.swag.fx.commons.controller;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class DrawerHandler$$Lambda$13 implements EventHandler {
    private final DrawerHandler handler;
    /**
     * Fixed when the factory is called, so every event handled by this instance carries the same
     * value.
     */
    private final boolean flag;

    private DrawerHandler$$Lambda$13(DrawerHandler drawerHandler, boolean flag) {
        this.handler = drawerHandler;
        this.flag = flag;
    }

    public static EventHandler lambdaFactory$(DrawerHandler drawerHandler, boolean flag) {
        return new DrawerHandler$$Lambda$13(drawerHandler, flag);
    }

    /**
     * A non-ActionEvent fails the cast with ClassCastException.
     */
    public void handle(Event event) {
        DrawerHandler._lambda$endX$6(this.handler, this.flag, (ActionEvent) event);
    }
}
