/*
 * Event handler that binds an AppModel, a GuideObjectPage, a VBox and an HBox. On each event it
 * calls UIHelper.nearbyPageAction with those four values, in that order, followed by the event
 * cast to ActionEvent. The values are fixed when create runs, so every firing works on the same
 * page and the same two boxes.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

final class NearbyPageHandler implements EventHandler {

    private final AppModel model;
    private final GuideObjectPage page;
    private final VBox box;
    private final HBox box1;

    private NearbyPageHandler(final AppModel model,
                              final GuideObjectPage page,
                              final VBox box,
                              final HBox box1) {
        this.model = model;
        this.page = page;
        this.box = box;
        this.box1 = box1;
    }

    public static EventHandler create(final AppModel model,
                                      final GuideObjectPage page,
                                      final VBox box,
                                      final HBox box1) {
        return new NearbyPageHandler(model, page, box, box1);
    }

    @Override
    public void handle(final Event event) {
        // A non-action event throws ClassCastException here, before the helper sees it.
        UIHelper.nearbyPageAction(model, page, box, box1, (ActionEvent) event);
    }
}
