/*
 * Passes each ActionEvent, plus the SimpleDialog captured at creation, to
 * Main.createUpdateDialogContentFirst. A handler serves the single dialog it was created with.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class CreateUpdateDialogContentHandler implements EventHandler<ActionEvent> {

	private final SimpleDialog dialog;

	private CreateUpdateDialogContentHandler(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * A new handler per call, since each one holds its own dialog reference.
	 */
	public static EventHandler<ActionEvent> create(SimpleDialog dialog) {
		return new CreateUpdateDialogContentHandler(dialog);
	}

	@Override
	public void handle(ActionEvent event) {
		Main.createUpdateDialogContentFirst(this.dialog, event);
	}

}// OF CreateUpdateDialogContentHandler
