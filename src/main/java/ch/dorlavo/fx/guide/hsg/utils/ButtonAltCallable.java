/*
 * Holds a size, a DoubleBinding and a Button, and on each call returns whatever
 * UIHelper._lambda$createButtons$30 computes from them. It matches ButtonCallable in every member
 * and differs only in the helper it targets.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import java.util.concurrent.Callable;

import javafx.beans.binding.DoubleBinding;
import javafx.scene.control.Button;

final class ButtonAltCallable implements Callable {

    private final double size;
    private final DoubleBinding binding;
    private final Button button;

    private ButtonAltCallable(double size, DoubleBinding binding, Button button) {
        this.size = size;
        this.binding = binding;
        this.button = button;
    }

    public static Callable create(double size, DoubleBinding binding, Button button) {
        return new ButtonAltCallable(size, binding, button);
    }

    @Override
    public Object call() throws Exception {
        // The helper's result is returned unchanged, and any exception it throws propagates out of
        // call.
        return UIHelper._lambda$createButtons$30(this.size, this.binding, this.button);
    }
}
