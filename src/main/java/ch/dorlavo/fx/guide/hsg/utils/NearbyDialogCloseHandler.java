/*
 * Event handler holding one SimpleDialog that passes it and each event to
 * UIHelper.nearbyDialogCloseAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class NearbyDialogCloseHandler implements EventHandler {

    private final SimpleDialog dialog;

    private NearbyDialogCloseHandler(final SimpleDialog dialog) {
        this.dialog = dialog;
    }

    public static EventHandler create(final SimpleDialog dialog) {
        return new NearbyDialogCloseHandler(dialog);
    }

    @Override
    public void handle(final Event event) {
        // Registering this for anything other than action events throws ClassCastException at this
        // cast.
        UIHelper.nearbyDialogCloseAction(dialog, (ActionEvent) event);
    }
}
