/*
 * Casts each event to SimpleDialogEvent and passes it, with the AppModel captured at creation, to
 * UIHelper._lambda$createDialog$57.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialogEvent;

import javafx.event.Event;
import javafx.event.EventHandler;

final class DialogCloseHandler implements EventHandler {

    private final AppModel model;

    private DialogCloseHandler(AppModel model) {

        this.model = model;
    }

    public static EventHandler lambdaFactory$(AppModel model) {

        return new DialogCloseHandler(model);
    }

    @Override
    public void handle(final Event event) {

        // Any event that is not a SimpleDialogEvent causes ClassCastException.
        UIHelper._lambda$createDialog$57(this.model, (SimpleDialogEvent)event);
    }
}
