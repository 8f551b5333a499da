/*
 * Adapts a raw JavaFX change listener to Root.handleDevModeChanges, passing the observable and
 * casting old and new values to Boolean.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RootDevModeChangeListener implements ChangeListener {
    private final Root root;

    private RootDevModeChangeListener(Root root) {
        this.root = root;
    }

    /**
     * Each call builds a new listener, so code that later removes it must keep this exact
     * reference.
     */
    public static ChangeListener lambdaFactory$(Root root) {
        return new RootDevModeChangeListener(root);
    }

    @Override
    public void changed(ObservableValue arg0, Object arg1, Object arg2) {
        root.handleDevModeChanges(arg0, (Boolean) arg1, (Boolean) arg2);
    }
}
