/*
 * Change listener that casts the old and new values to CollapsibleItemButton.Position and forwards
 * them to the same handlePositioning method as CollapsibleItemButtonPositionListener, so both
 * classes trigger the same handling. Each call to create returns a new listener.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CollapsibleItemButtonSecondPositionListener implements ChangeListener {
    private final CollapsibleItemButton button;

    private CollapsibleItemButtonSecondPositionListener(CollapsibleItemButton button) {
        this.button = button;
    }

    public static ChangeListener create(CollapsibleItemButton button) {
        return new CollapsibleItemButtonSecondPositionListener(button);
    }

    @Override
    public void changed(ObservableValue value, Object oldValue, Object newValue) {
        button.handlePositioning(value, (CollapsibleItemButton.Position) oldValue, (CollapsibleItemButton.Position) newValue);
    }
}
