/*
 * Captures a GuidePlace, an AppModel and a SingleAcceptor through lambdaFactory$ and forwards each
 * ActionEvent with them to UIHelper._lambda$buildSubPlaceUI$54.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class SubPlaceActionHandler implements EventHandler {

    private final GuidePlace place;

    private final AppModel model;

    /**
     * Handed to UIHelper as an argument and never invoked here;
     * SubPlaceDefaultAcceptor.lambdaFactory$ returns a SingleAcceptor of matching type.
     */
    private final SingleAcceptor acceptor;

    private SubPlaceActionHandler(GuidePlace place, AppModel model, SingleAcceptor acceptor) {

        this.place = place;
        this.model = model;
        this.acceptor = acceptor;
    }

    public static EventHandler lambdaFactory$(GuidePlace place, AppModel model, SingleAcceptor acceptor) {

        return new SubPlaceActionHandler(place, model, acceptor);
    }

    @Override
    public void handle(final Event event) {

        // Events that are not ActionEvents throw ClassCastException, while the three captured
        // values are passed in constructor order.
        UIHelper._lambda$buildSubPlaceUI$54(this.place, this.model, this.acceptor, (ActionEvent)event);
    }
}
