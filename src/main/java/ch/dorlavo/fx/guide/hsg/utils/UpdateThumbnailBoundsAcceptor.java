/*
 * Forwards a Bounds value, with two panes captured at creation, to
 * UIHelper._lambda$updateThumbnailImage$38. It matches UpdateThumbnailBoundsAltAcceptor, which
 * passes the same arguments to a different helper.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.geometry.Bounds;
import javafx.scene.layout.Pane;

final class UpdateThumbnailBoundsAcceptor implements SingleAcceptor {

    private final Pane pane;
    private final Pane otherPane;

    private UpdateThumbnailBoundsAcceptor(Pane pane, Pane otherPane) {
        this.pane = pane;
        this.otherPane = otherPane;
    }

    public static SingleAcceptor create(Pane pane, Pane otherPane) {
        return new UpdateThumbnailBoundsAcceptor(pane, otherPane);
    }

    @Override
    public void accept(Object bounds) {
        // The panes go in as pane then otherPane, so swapping the create arguments changes which
        // pane the helper treats as which.
        UIHelper._lambda$updateThumbnailImage$38(this.pane, this.otherPane, (Bounds) bounds);
    }
}
