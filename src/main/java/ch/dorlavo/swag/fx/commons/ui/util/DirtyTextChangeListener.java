/*
 * Marks a controller dirty with a fixed set of events on each change of an observed text, whatever
 * the old and new values are.
 */
package ch.dorlavo.swag.fx.commons.ui.util;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Marks the controller dirty on every change of a text.
 */
public class DirtyTextChangeListener implements ChangeListener<String> {

    private final Dirtyable controller;
    private final Dirty[] dirty;

    public DirtyTextChangeListener(Dirtyable controller, Dirty... dirty) {
        this.controller = controller;
        this.dirty = dirty;
    }

    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue,
            String newValue) {
        // The same events array is passed on every change.
        controller.markDirty(dirty);
    }
}
