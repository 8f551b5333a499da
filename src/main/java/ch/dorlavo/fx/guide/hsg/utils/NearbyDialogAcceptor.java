/*
 * SingleAcceptor tied to one SimpleDialog that forwards each accepted value, along with the
 * dialog, to UIHelper.nearbyDialogContentAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.event.ActionEvent;

final class NearbyDialogAcceptor implements SingleAcceptor {

    private final SimpleDialog dialog;

    private NearbyDialogAcceptor(final SimpleDialog dialog) {
        this.dialog = dialog;
    }

    public static SingleAcceptor create(final SimpleDialog dialog) {
        return new NearbyDialogAcceptor(dialog);
    }

    @Override
    public void accept(final Object obj) {
        // The accepted object must be an ActionEvent or null; anything else throws
        // ClassCastException before the helper runs.
        UIHelper.nearbyDialogContentAction(dialog, (ActionEvent) obj);
    }
}
