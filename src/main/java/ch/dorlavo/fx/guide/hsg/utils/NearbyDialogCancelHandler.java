/*
 * Event handler holding one SimpleDialog that passes it and each event to
 * UIHelper.nearbyDialogCancelAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class NearbyDialogCancelHandler implements EventHandler {

    private final SimpleDialog dialog;

    private NearbyDialogCancelHandler(final SimpleDialog dialog) {
        this.dialog = dialog;
    }

    public static EventHandler create(final SimpleDialog dialog) {
        return new NearbyDialogCancelHandler(dialog);
    }

    @Override
    public void handle(final Event event) {
        // Registering this for anything other than action events throws ClassCastException at this
        // cast.
        UIHelper.nearbyDialogCancelAction(dialog, (ActionEvent) event);
    }
}
