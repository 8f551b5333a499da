/*
 * Listens to a JavaFX observable value and hands each change, with the old and new values cast to
 * Node, to handleShowNodeChanges on the bound Root.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

final class ShowNodeChangeListener implements ChangeListener {
    private final Root root;

    private ShowNodeChangeListener(Root root) {
        this.root = root;
    }

    public static ChangeListener lambdaFactory$(Root root) {
        return new ShowNodeChangeListener(root);
    }

    @Override
    public void changed(ObservableValue observable, Object oldValue, Object newValue) {
        // The observable is passed on uncast, and a value that is neither a Node nor null throws
        // ClassCastException before the handler runs.
        root.handleShowNodeChanges(observable, (Node) oldValue, (Node) newValue);
    }
}
