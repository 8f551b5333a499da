/*
 * Passes each ActionEvent, together with the SimpleDialog captured at creation, to
 * Main.createUpdateDialogContentSecond. The dialog field is final, so repeated events always reach
 * the same dialog.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class CreateUpdateDialogContentSecondHandler implements EventHandler<ActionEvent> {

	private final SimpleDialog dialog;

	private CreateUpdateDialogContentSecondHandler(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Builds a separate handler for every dialog passed in.
	 */
	public static EventHandler<ActionEvent> create(SimpleDialog dialog) {
		return new CreateUpdateDialogContentSecondHandler(dialog);
	}

	@Override
	public void handle(ActionEvent event) {
		Main.createUpdateDialogContentSecond(this.dialog, event);
	}

}// OF CreateUpdateDialogContentSecondHandler
