package ch.dorlavo.swag.fx.commons.ui.util;

import javafx.scene.control.TextInputControl;

/**
 * Converts the text of a <code>TextInputControl</code> to a Double, marking the controller dirty
 * on a change (see {@link UIUtils#bindDouble(Dirtyable, TextInputControl, Dirty...)}).
 */
public class DoubleCallable extends DirtyCallable<Double> {

    public DoubleCallable(Dirtyable controller, Dirty dirty, TextInputControl textField) {
        super(controller, textField, dirty);
    }

    public DoubleCallable(Dirtyable controller, TextInputControl textField, Dirty... dirty) {
        super(controller, textField, dirty);
    }

    @Override
    protected Double convert(String text) {
        return Double.valueOf(text.trim());
    }
}
