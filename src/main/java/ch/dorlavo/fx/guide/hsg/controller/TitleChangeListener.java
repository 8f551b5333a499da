/*
 * Listens to a JavaFX observable value and hands each change, with the old and new values cast to
 * String, to handleTitleChanges on the bound Root.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TitleChangeListener implements ChangeListener {
    private final Root root;

    private TitleChangeListener(Root root) {
        this.root = root;
    }

    public static ChangeListener lambdaFactory$(Root root) {
        return new TitleChangeListener(root);
    }

    @Override
    public void changed(ObservableValue observable, Object oldValue, Object newValue) {
        // A value that is neither a String nor null throws ClassCastException before the handler
        // is reached.
        root.handleTitleChanges(observable, (String) oldValue, (String) newValue);
    }
}
