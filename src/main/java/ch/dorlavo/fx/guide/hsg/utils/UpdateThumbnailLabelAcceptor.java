/*
 * Passes an incoming ImageView to UIHelper._lambda$updateThumbnailImage$43, after a Label and two
 * panes captured at creation.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

final class UpdateThumbnailLabelAcceptor implements SingleAcceptor {

    /**
     * The Label is kept as a reference, so the helper acts on the live node rather than on its
     * state at creation time.
     */
    private final Label label;
    private final Pane pane;
    private final Pane otherPane;

    private UpdateThumbnailLabelAcceptor(Label label, Pane pane, Pane otherPane) {
        this.label = label;
        this.pane = pane;
        this.otherPane = otherPane;
    }

    public static SingleAcceptor create(Label label, Pane pane, Pane otherPane) {
        return new UpdateThumbnailLabelAcceptor(label, pane, otherPane);
    }

    @Override
    public void accept(Object imageView) {
        // Null passes this cast; other non-ImageView values throw ClassCastException.
        UIHelper._lambda$updateThumbnailImage$43(this.label, this.pane, this.otherPane, (ImageView) imageView);
    }
}
