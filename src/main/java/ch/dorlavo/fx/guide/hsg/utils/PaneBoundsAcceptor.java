/*
 * SingleAcceptor over two fixed panes that casts each accepted value to Bounds and passes the
 * panes and the bounds, in that order, to UIHelper.paneBoundsAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.geometry.Bounds;
import javafx.scene.layout.Pane;

final class PaneBoundsAcceptor implements SingleAcceptor {

    private final Pane pane;
    private final Pane secondPane;

    private PaneBoundsAcceptor(final Pane pane, final Pane secondPane) {
        this.pane = pane;
        this.secondPane = secondPane;
    }

    public static SingleAcceptor create(final Pane pane, final Pane secondPane) {
        return new PaneBoundsAcceptor(pane, secondPane);
    }

    @Override
    public void accept(final Object obj) {
        // A value that is not Bounds throws ClassCastException; null passes the cast unchanged.
        UIHelper.paneBoundsAction(pane, secondPane, (Bounds) obj);
    }
}
