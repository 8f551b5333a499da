/*
 * Adapts a raw JavaFX change listener to the instance method root.handleNavigationChanges, casting
 * the old and new values to NavigationType.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.navigation.NavigationType;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RootNavigationChangeListener implements ChangeListener {
    private final Root root;

    private RootNavigationChangeListener(Root root) {
        this.root = root;
    }

    /**
     * Each call builds a new listener, so code that later removes it must keep this exact
     * reference.
     */
    public static ChangeListener lambdaFactory$(Root root) {
        return new RootNavigationChangeListener(root);
    }

    @Override
    public void changed(ObservableValue arg0, Object arg1, Object arg2) {
        // A value of another type throws ClassCastException during the change notification.
        root.handleNavigationChanges(arg0, (NavigationType) arg1, (NavigationType) arg2);
    }
}
