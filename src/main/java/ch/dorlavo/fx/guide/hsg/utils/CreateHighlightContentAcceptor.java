/*
 * Receives an ImageView and hands it to UIHelper._lambda$createHighlightContent$64, together with
 * a DoubleBinding and a StackPane captured at creation. Instances come only from lambdaFactory$,
 * because the constructor is private.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.beans.binding.DoubleBinding;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;

final class CreateHighlightContentAcceptor implements SingleAcceptor {

    private final DoubleBinding binding;

    private final StackPane pane;

    private CreateHighlightContentAcceptor(DoubleBinding binding, StackPane pane) {

        this.binding = binding;
        this.pane = pane;
    }

    public static SingleAcceptor lambdaFactory$(DoubleBinding binding, StackPane pane) {

        return new CreateHighlightContentAcceptor(binding, pane);
    }

    @Override
    public void accept(final Object image) {

        // The argument must be an ImageView or null, since any other type raises
        // ClassCastException.
        UIHelper._lambda$createHighlightContent$64(this.binding, this.pane, (ImageView)image);
    }
}
