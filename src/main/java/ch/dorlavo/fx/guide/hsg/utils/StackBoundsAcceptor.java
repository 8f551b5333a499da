/*
 * SingleAcceptor holding a StackPane and a VBox that casts each accepted value to Bounds and
 * passes all three to UIHelper.stackBoundsAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.geometry.Bounds;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

final class StackBoundsAcceptor implements SingleAcceptor {

    private final StackPane pane;
    private final VBox box;

    private StackBoundsAcceptor(final StackPane pane, final VBox box) {
        this.pane = pane;
        this.box = box;
    }

    public static SingleAcceptor create(final StackPane pane, final VBox box) {
        return new StackBoundsAcceptor(pane, box);
    }

    @Override
    public void accept(final Object obj) {
        // A value that is not Bounds throws ClassCastException; null passes the cast.
        UIHelper.stackBoundsAction(pane, box, (Bounds) obj);
    }
}
