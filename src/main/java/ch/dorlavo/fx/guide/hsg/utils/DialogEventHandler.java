/*
 * Carries a boolean and an AppModel, casts each event to SimpleDialogEvent and passes it with both
 * values to UIHelper._lambda$createDialog$56.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialogEvent;

import javafx.event.Event;
import javafx.event.EventHandler;

final class DialogEventHandler implements EventHandler {

    /**
     * Fixed at creation, so the handler cannot change it later.
     */
    private final boolean flag;

    private final AppModel model;

    private DialogEventHandler(boolean flag, AppModel model) {

        this.flag = flag;
        this.model = model;
    }

    public static EventHandler lambdaFactory$(boolean flag, AppModel model) {

        return new DialogEventHandler(flag, model);
    }

    @Override
    public void handle(final Event event) {

        // The arguments are passed as flag, model and then event, and a non-SimpleDialogEvent
        // throws ClassCastException.
        UIHelper._lambda$createDialog$56(this.flag, this.model, (SimpleDialogEvent)event);
    }
}
