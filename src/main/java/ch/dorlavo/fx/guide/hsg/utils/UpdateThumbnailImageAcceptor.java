/*
 * Receives an ImageView and calls UIHelper._lambda$updateThumbnailImage$40 with a Button, an
 * EventHandler and two panes fixed at creation, followed by the image view. With the bounds and
 * label acceptors here, it feeds the updateThumbnailImage helpers, and each instance holds only
 * the nodes its helper takes.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

final class UpdateThumbnailImageAcceptor implements SingleAcceptor {

    private final Button button;
    /**
     * The handler is stored as a raw EventHandler and passed on unregistered; the helper decides
     * what to do with it.
     */
    private final EventHandler handler;
    private final Pane pane;
    private final Pane otherPane;

    private UpdateThumbnailImageAcceptor(Button button, EventHandler handler, Pane pane, Pane otherPane) {
        this.button = button;
        this.handler = handler;
        this.pane = pane;
        this.otherPane = otherPane;
    }

    public static SingleAcceptor create(Button button, EventHandler handler, Pane pane, Pane otherPane) {
        return new UpdateThumbnailImageAcceptor(button, handler, pane, otherPane);
    }

    @Override
    public void accept(Object object) {
        UIHelper._lambda$updateThumbnailImage$40(this.button, this.handler, this.pane, this.otherPane, (ImageView) object);
    }
}
