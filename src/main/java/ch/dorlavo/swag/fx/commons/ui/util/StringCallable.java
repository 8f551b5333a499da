package ch.dorlavo.swag.fx.commons.ui.util;

import javafx.scene.control.TextInputControl;

/**
 * Takes the text of a <code>TextInputControl</code> as it is, marking the controller dirty
 * on a change (see {@link UIUtils#bindString(Dirtyable, TextInputControl, Dirty...)}).
 */
public class StringCallable extends DirtyCallable<String> {

    public StringCallable(Dirtyable controller, Dirty dirty, TextInputControl textField) {
        super(controller, textField, dirty);
    }

    public StringCallable(Dirtyable controller, TextInputControl textField, Dirty... dirty) {
        super(controller, textField, dirty);
    }

    @Override
    protected String convert(String text) {
        return text;
    }
}
