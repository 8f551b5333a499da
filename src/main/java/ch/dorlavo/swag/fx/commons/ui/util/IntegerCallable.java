package ch.dorlavo.swag.fx.commons.ui.util;

import javafx.scene.control.TextInputControl;

/**
 * Converts the text of a <code>TextInputControl</code> to an Integer, marking the controller dirty
 * on a change (see {@link UIUtils#bindInt(Dirtyable, TextInputControl, Dirty...)}).
 */
public class IntegerCallable extends DirtyCallable<Integer> {

    public IntegerCallable(Dirtyable controller, Dirty dirty, TextInputControl textField) {
        super(controller, textField, dirty);
    }

    public IntegerCallable(Dirtyable controller, TextInputControl textField, Dirty... dirty) {
        super(controller, textField, dirty);
    }

    @Override
    protected Integer convert(String text) {
        return Integer.valueOf(text.trim());
    }
}
