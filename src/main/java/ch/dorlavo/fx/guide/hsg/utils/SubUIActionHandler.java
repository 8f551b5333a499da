/*
 * Holds an AppModel, an IGuidePage and a DualAcceptor, all fixed by lambdaFactory$. Each event is
 * cast to ActionEvent and forwarded with them to UIHelper._lambda$buildSwipableSubUI$49.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.util.DualAcceptor;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class SubUIActionHandler implements EventHandler {

    private final AppModel model;

    private final IGuidePage page;

    /**
     * Forwarded as it is and never invoked in this class.
     */
    private final DualAcceptor acceptor;

    private SubUIActionHandler(AppModel model, IGuidePage page, DualAcceptor acceptor) {

        this.model = model;
        this.page = page;
        this.acceptor = acceptor;
    }

    public static EventHandler lambdaFactory$(AppModel model, IGuidePage page, DualAcceptor acceptor) {

        return new SubUIActionHandler(model, page, acceptor);
    }

    @Override
    public void handle(final Event event) {

        // Any event that is not an ActionEvent throws ClassCastException here, before UIHelper is
        // reached.
        UIHelper._lambda$buildSwipableSubUI$49(this.model, this.page, this.acceptor, (ActionEvent)event);
    }
}
