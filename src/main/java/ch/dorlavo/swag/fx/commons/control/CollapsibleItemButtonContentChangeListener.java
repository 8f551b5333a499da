/*
 * Change listener that passes the old and new values, cast to Pane, to the button's
 * handleContentChange. Values of another type throw ClassCastException, and null values pass
 * through the cast. Each call to create returns a new listener bound to the button.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.layout.Pane;

final class CollapsibleItemButtonContentChangeListener implements ChangeListener {
    private final CollapsibleItemButton button;

    private CollapsibleItemButtonContentChangeListener(CollapsibleItemButton button) {
        this.button = button;
    }

    public static ChangeListener create(CollapsibleItemButton button) {
        return new CollapsibleItemButtonContentChangeListener(button);
    }

    @Override
    public void changed(ObservableValue value, Object oldValue, Object newValue) {
        button.handleContentChange(value, (Pane) oldValue, (Pane) newValue);
    }
}
