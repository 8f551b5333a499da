/*
 * Event handler tied to one SimpleDialog that passes the dialog and each event to
 * UIHelper.introDialogContentAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class IntroDialogHandler implements EventHandler {

    private final SimpleDialog dialog;

    private IntroDialogHandler(final SimpleDialog dialog) {
        this.dialog = dialog;
    }

    public static EventHandler create(final SimpleDialog dialog) {
        return new IntroDialogHandler(dialog);
    }

    @Override
    public void handle(final Event event) {
        // An event that is not an ActionEvent throws ClassCastException before the helper is
        // reached.
        UIHelper.introDialogContentAction(dialog, (ActionEvent) event);
    }
}
