/*
 * Adapts a raw ChangeListener to CollapsibleItemButton.handleActionChanges, casting the old and
 * new values to Boolean, so a non-Boolean value throws ClassCastException. Each call to create
 * returns a new listener bound to the given button.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CollapsibleItemButtonActionChangeListener implements ChangeListener {
    private final CollapsibleItemButton button;

    private CollapsibleItemButtonActionChangeListener(CollapsibleItemButton button) {
        this.button = button;
    }

    public static ChangeListener create(CollapsibleItemButton button) {
        return new CollapsibleItemButtonActionChangeListener(button);
    }

    @Override
    public void changed(ObservableValue value, Object oldValue, Object newValue) {
        button.handleActionChanges(value, (Boolean) oldValue, (Boolean) newValue);
    }
}
