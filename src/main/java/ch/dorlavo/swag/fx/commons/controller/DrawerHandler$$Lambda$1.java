/*
 * Wraps one DrawerHandler as a JavaFX ChangeListener that forwards every change, observable
 * included, to the static DrawerHandler._lambda$new$0.
 */
package ch.dorlavo.swag.fx.commons.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DrawerHandler$$Lambda$1 implements ChangeListener {
    private final DrawerHandler handler;

    private DrawerHandler$$Lambda$1(DrawerHandler drawerHandler) {
        this.handler = drawerHandler;
    }

    /**
     * Each call builds a new listener, so removing it later needs the very instance that was
     * added.
     */
    public static ChangeListener lambdaFactory$(DrawerHandler drawerHandler) {
        return new DrawerHandler$$Lambda$1(drawerHandler);
    }

    /**
     * Both values are cast to Number, so a non-numeric value throws ClassCastException, while null
     * passes through.
     */
    public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {
        DrawerHandler._lambda$new$0(this.handler, observableValue, (Number) oldValue, (Number) newValue);
    }
}
