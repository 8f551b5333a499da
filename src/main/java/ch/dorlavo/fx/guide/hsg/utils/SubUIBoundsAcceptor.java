/*
 * Takes a Bounds value and passes it, with a StackPane and a VBox captured at creation, to
 * UIHelper._lambda$buildSubUI$52.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.geometry.Bounds;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

final class SubUIBoundsAcceptor implements SingleAcceptor {

    private final StackPane pane;

    private final VBox box;

    private SubUIBoundsAcceptor(StackPane pane, VBox box) {

        this.pane = pane;
        this.box = box;
    }

    public static SingleAcceptor lambdaFactory$(StackPane pane, VBox box) {

        return new SubUIBoundsAcceptor(pane, box);
    }

    @Override
    public void accept(final Object bounds) {

        // A non-Bounds argument throws ClassCastException, while null passes through unchanged.
        UIHelper._lambda$buildSubUI$52(this.pane, this.box, (Bounds)bounds);
    }
}
