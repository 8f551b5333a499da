/*
 * On each action event, calls UIHelper._lambda$handleImageButtonAction$44 with an IGuidePage, an
 * AppModel and a SingleAcceptor captured at creation, followed by the event. The acceptor is
 * handed on rather than invoked here, so what it receives depends on that helper.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class ImageButtonActionHandler implements EventHandler {

    private final IGuidePage page;
    private final AppModel model;
    /**
     * This field is stored only to be passed through; this class never calls the acceptor itself.
     */
    private final SingleAcceptor acceptor;

    private ImageButtonActionHandler(IGuidePage page, AppModel model, SingleAcceptor acceptor) {
        this.page = page;
        this.model = model;
        this.acceptor = acceptor;
    }

    public static EventHandler create(IGuidePage page, AppModel model, SingleAcceptor acceptor) {
        return new ImageButtonActionHandler(page, model, acceptor);
    }

    @Override
    public void handle(Event event) {
        // The argument order matches the constructor's, with the event cast to ActionEvent and
        // passed last.
        UIHelper._lambda$handleImageButtonAction$44(this.page, this.model, this.acceptor, (ActionEvent) event);
    }
}
