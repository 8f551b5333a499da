/*
 * Event handler that forwards each event to UIHelper.imageViewAction, together with the
 * ApplicationModel and ImageView captured when create ran.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.model.ApplicationModel;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.image.ImageView;

final class ImageViewHandler implements EventHandler {

    private final ApplicationModel model;
    private final ImageView view;

    private ImageViewHandler(final ApplicationModel model, final ImageView view) {
        this.model = model;
        this.view = view;
    }

    public static EventHandler create(final ApplicationModel model, final ImageView view) {
        return new ImageViewHandler(model, view);
    }

    @Override
    public void handle(final Event event) {
        // The cast means this handler must be registered only for action events; any other event
        // type, such as a mouse event, throws ClassCastException here.
        UIHelper.imageViewAction(model, view, (ActionEvent) event);
    }
}
