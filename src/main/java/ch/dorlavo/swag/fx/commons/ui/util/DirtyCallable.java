package ch.dorlavo.swag.fx.commons.ui.util;

import java.util.concurrent.Callable;

import javafx.scene.control.TextInputControl;

/**
 * Base of the callables behind the text bindings of {@link UIUtils}: converts the text of a
 * <code>TextInputControl</code> and marks the controller dirty when the text changed since the
 * last call. The first call only takes the text as it is.
 *
 * @param <T> the type of the converted value
 */
abstract class DirtyCallable<T> implements Callable<T> {

    private final Dirtyable controller;
    private final TextInputControl textField;
    private final Dirty[] dirty;
    private String lastText;
    private boolean called = false;

    DirtyCallable(Dirtyable controller, TextInputControl textField, Dirty... dirty) {
        this.controller = controller;
        this.textField = textField;
        this.dirty = dirty;
    }

    @Override
    public T call() throws Exception {
        final String text = textField.getText();
        if (called && (text == null ? lastText != null : !text.equals(lastText))) {
            controller.markDirty(dirty);
        }
        called = true;
        lastText = text;
        return convert(text);
    }

    /**
     * Converts the text; a text that cannot be converted throws, which lets the binding fall back
     * to its default value.
     */
    protected abstract T convert(String text);
}
