/*
 * Captures a size, a DoubleBinding and a Button once. On each call it hands them to
 * UIHelper._lambda$createButtons$28 and returns that result as a plain Object.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import java.util.concurrent.Callable;

import javafx.beans.binding.DoubleBinding;
import javafx.scene.control.Button;

final class ButtonCallable implements Callable {

    private final double size;
    private final DoubleBinding binding;
    private final Button button;

    private ButtonCallable(double size, DoubleBinding binding, Button button) {
        this.size = size;
        this.binding = binding;
        this.button = button;
    }

    /**
     * The constructor is private, so this factory is the only way to build an instance from
     * outside the class. The captured values cannot be replaced afterwards.
     */
    public static Callable create(double size, DoubleBinding binding, Button button) {
        return new ButtonCallable(size, binding, button);
    }

    @Override
    public Object call() throws Exception {
        // Each call re-runs the helper with the same three captured values.
        return UIHelper._lambda$createButtons$28(this.size, this.binding, this.button);
    }
}
