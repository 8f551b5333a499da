/*
 * Wraps one DrawerHandler as a JavaFX ChangeListener for Bounds values, forwarding each change
 * with its observable to the static DrawerHandler._lambda$new$1.
 */
package ch.dorlavo.swag.fx.commons.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;

final class DrawerHandler$$Lambda$2 implements ChangeListener {
    private final DrawerHandler handler;

    private DrawerHandler$$Lambda$2(DrawerHandler drawerHandler) {
        this.handler = drawerHandler;
    }

    /**
     * A fresh listener comes back per call, so detaching needs the instance that was attached.
     */
    public static ChangeListener lambdaFactory$(DrawerHandler drawerHandler) {
        return new DrawerHandler$$Lambda$2(drawerHandler);
    }

    /**
     * Both values are cast to Bounds; a value of another type throws ClassCastException, while
     * null passes.
     */
    public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {
        DrawerHandler._lambda$new$1(this.handler, observableValue, (Bounds) oldValue, (Bounds) newValue);
    }
}
