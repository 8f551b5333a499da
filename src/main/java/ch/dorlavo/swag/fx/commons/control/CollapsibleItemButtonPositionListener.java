/*
 * Change listener that casts the old and new values to CollapsibleItemButton.Position and forwards
 * them to the bound button's handlePositioning. Values of another type throw ClassCastException,
 * and each call to create returns a new listener.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CollapsibleItemButtonPositionListener implements ChangeListener {
    private final CollapsibleItemButton button;

    private CollapsibleItemButtonPositionListener(CollapsibleItemButton button) {
        this.button = button;
    }

    public static ChangeListener create(CollapsibleItemButton button) {
        return new CollapsibleItemButtonPositionListener(button);
    }


    @Override
    public void changed(ObservableValue value, Object oldValue, Object newValue) {
        button.handlePositioning(value, (CollapsibleItemButton.Position) oldValue, (CollapsibleItemButton.Position) newValue);
    }
}
