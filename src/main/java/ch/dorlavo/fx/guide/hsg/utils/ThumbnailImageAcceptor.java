/*
 * Takes an ImageView and calls UIHelper._lambda$triggerThumbnailTask$37 with an EventHandler, a
 * StackPane and a VBox stored at creation, then the image view. The handler is carried as data;
 * this class neither registers nor fires it.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.event.EventHandler;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

final class ThumbnailImageAcceptor implements SingleAcceptor {

    /**
     * The raw EventHandler type means no event type is checked when the handler is stored or
     * passed on.
     */
    private final EventHandler handler;
    private final StackPane pane;
    private final VBox box;

    private ThumbnailImageAcceptor(EventHandler handler, StackPane pane, VBox box) {
        this.handler = handler;
        this.pane = pane;
        this.box = box;
    }

    public static SingleAcceptor create(EventHandler handler, StackPane pane, VBox box) {
        return new ThumbnailImageAcceptor(handler, pane, box);
    }

    @Override
    public void accept(Object object) {
        UIHelper._lambda$triggerThumbnailTask$37(this.handler, this.pane, this.box, (ImageView) object);
    }
}
