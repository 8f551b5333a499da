/*
 * Takes a Bounds value and passes it, with a captured StackPane and VBox, to
 * UIHelper._lambda$buildSubUI$53. It matches SubUIBoundsAcceptor except for the target method.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.geometry.Bounds;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

final class SubUIFitAcceptor implements SingleAcceptor {

    private final StackPane pane;

    private final VBox box;

    private SubUIFitAcceptor(StackPane pane, VBox box) {

        this.pane = pane;
        this.box = box;
    }

    public static SingleAcceptor lambdaFactory$(StackPane pane, VBox box) {

        return new SubUIFitAcceptor(pane, box);
    }

    @Override
    public void accept(final Object bounds) {

        // A non-Bounds argument throws ClassCastException, while null passes through.
        UIHelper._lambda$buildSubUI$53(this.pane, this.box, (Bounds)bounds);
    }
}
