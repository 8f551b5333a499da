/*
 * Sends a Bounds value to UIHelper._lambda$updateThumbnailImage$41, preceded by the two panes
 * captured at creation.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.geometry.Bounds;
import javafx.scene.layout.Pane;

final class UpdateThumbnailBoundsAltAcceptor implements SingleAcceptor {

    /**
     * Both fields have type Pane, so the compiler cannot catch them being swapped at the create
     * call. Their order must match what the helper expects.
     */
    private final Pane pane;
    private final Pane otherPane;

    private UpdateThumbnailBoundsAltAcceptor(Pane pane, Pane otherPane) {
        this.pane = pane;
        this.otherPane = otherPane;
    }

    public static SingleAcceptor create(Pane pane, Pane otherPane) {
        return new UpdateThumbnailBoundsAltAcceptor(pane, otherPane);
    }

    @Override
    public void accept(Object bounds) {
        UIHelper._lambda$updateThumbnailImage$41(this.pane, this.otherPane, (Bounds) bounds);
    }
}
