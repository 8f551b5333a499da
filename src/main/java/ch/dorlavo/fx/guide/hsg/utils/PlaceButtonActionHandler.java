/*
 * On each action event, calls UIHelper._lambda$createPlaceGesturePane$26 with a StackPane, an
 * AppModel, a GuidePlace and a SingleAcceptor, all fixed at creation, plus the event cast to
 * ActionEvent. Several small classes here route callbacks into the same createPlaceGesturePane
 * helpers, and each carries only the values its own helper takes.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.layout.StackPane;

final class PlaceButtonActionHandler implements EventHandler {

    private final StackPane pane;
    private final AppModel model;
    private final GuidePlace place;
    /**
     * The acceptor is passed through untouched; whether and when it is invoked is up to the
     * helper.
     */
    private final SingleAcceptor acceptor;

    private PlaceButtonActionHandler(StackPane pane, AppModel model, GuidePlace place, SingleAcceptor acceptor) {
        this.pane = pane;
        this.model = model;
        this.place = place;
        this.acceptor = acceptor;
    }

    public static EventHandler create(StackPane pane, AppModel model, GuidePlace place, SingleAcceptor acceptor) {
        return new PlaceButtonActionHandler(pane, model, place, acceptor);
    }

    @Override
    public void handle(Event event) {
        UIHelper._lambda$createPlaceGesturePane$26(this.pane, this.model, this.place, this.acceptor, (ActionEvent) event);
    }
}
