/*
 * Forwards each accepted ImageView to UIHelper._lambda$createTourContent$63, together with a
 * boolean, a DoubleBinding and a StackPane fixed through lambdaFactory$.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.beans.binding.DoubleBinding;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;

final class CreateTourContentAcceptor implements SingleAcceptor {

    /**
     * Captured once, so a different flag value needs a separate instance.
     */
    private final boolean flag;

    private final DoubleBinding binding;

    private final StackPane pane;

    private CreateTourContentAcceptor(boolean flag, DoubleBinding binding, StackPane pane) {

        this.flag = flag;
        this.binding = binding;
        this.pane = pane;
    }

    public static SingleAcceptor lambdaFactory$(boolean flag, DoubleBinding binding, StackPane pane) {

        return new CreateTourContentAcceptor(flag, binding, pane);
    }

    @Override
    public void accept(final Object image) {

        // Casting to ImageView throws ClassCastException for any other argument type.
        UIHelper._lambda$createTourContent$63(this.flag, this.binding, this.pane, (ImageView)image);
    }
}
