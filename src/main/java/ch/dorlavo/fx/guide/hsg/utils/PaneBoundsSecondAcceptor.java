/*
 * Has the same fields and cast as PaneBoundsAcceptor but routes the two panes and each Bounds
 * value to UIHelper.paneBoundsSecondAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.geometry.Bounds;
import javafx.scene.layout.Pane;

final class PaneBoundsSecondAcceptor implements SingleAcceptor {

    private final Pane pane;
    private final Pane secondPane;

    private PaneBoundsSecondAcceptor(final Pane pane, final Pane secondPane) {
        this.pane = pane;
        this.secondPane = secondPane;
    }

    public static SingleAcceptor create(final Pane pane, final Pane secondPane) {
        return new PaneBoundsSecondAcceptor(pane, secondPane);
    }

    @Override
    public void accept(final Object obj) {
        // Non-Bounds input throws ClassCastException; null passes through.
        UIHelper.paneBoundsSecondAction(pane, secondPane, (Bounds) obj);
    }
}
