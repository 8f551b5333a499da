/*
 * Adapts a raw JavaFX change listener to Root.handleUseBleChanges, passing the observable and
 * casting old and new values to Boolean.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RootUseBleChangeListener implements ChangeListener {
    private final Root root;

    private RootUseBleChangeListener(Root root) {
        this.root = root;
    }

    /**
     * Each call builds a new listener, so code that later removes it must keep this exact
     * reference.
     */
    public static ChangeListener lambdaFactory$(Root root) {
        return new RootUseBleChangeListener(root);
    }

    @Override
    public void changed(ObservableValue arg0, Object arg1, Object arg2) {
        root.handleUseBleChanges(arg0, (Boolean) arg1, (Boolean) arg2);
    }
}
