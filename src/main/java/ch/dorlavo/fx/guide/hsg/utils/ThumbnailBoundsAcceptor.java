/*
 * Accepts a Bounds value and forwards it to UIHelper._lambda$triggerThumbnailTask$35, after a
 * StackPane and a VBox captured at creation.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.geometry.Bounds;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

final class ThumbnailBoundsAcceptor implements SingleAcceptor {

    private final StackPane pane;
    private final VBox box;

    private ThumbnailBoundsAcceptor(StackPane pane, VBox box) {
        this.pane = pane;
        this.box = box;
    }

    public static SingleAcceptor create(StackPane pane, VBox box) {
        return new ThumbnailBoundsAcceptor(pane, box);
    }

    @Override
    public void accept(Object object) {
        // Other value types throw ClassCastException at this cast, while null passes through to
        // the helper.
        UIHelper._lambda$triggerThumbnailTask$35(this.pane, this.box, (Bounds) object);
    }
}
