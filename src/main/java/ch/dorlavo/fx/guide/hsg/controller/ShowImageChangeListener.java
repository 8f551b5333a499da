/*
 * Listens to a JavaFX observable value and hands each change, with the old and new values cast to
 * Image, to handleShowImageChanges on the bound Root.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.image.Image;

final class ShowImageChangeListener implements ChangeListener {
    private final Root root;

    private ShowImageChangeListener(Root root) {
        this.root = root;
    }

    public static ChangeListener lambdaFactory$(Root root) {
        return new ShowImageChangeListener(root);
    }

    @Override
    public void changed(ObservableValue observable, Object oldValue, Object newValue) {
        // The observable is passed on uncast, and a value that is neither an Image nor null throws
        // ClassCastException before the handler runs.
        root.handleShowImageChanges(observable, (Image) oldValue, (Image) newValue);
    }
}
