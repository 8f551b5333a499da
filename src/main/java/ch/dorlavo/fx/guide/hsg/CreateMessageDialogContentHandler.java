/*
 * Forwards each ActionEvent it handles to Main.createMessageDialogContentFirst along with the
 * SimpleDialog fixed at creation. One handler stays tied to one dialog.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class CreateMessageDialogContentHandler implements EventHandler<ActionEvent> {

	private final SimpleDialog dialog;

	private CreateMessageDialogContentHandler(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Returns a new handler on every call. The constructor is private, so this is the way to build
	 * one.
	 */
	public static EventHandler<ActionEvent> create(SimpleDialog dialog) {
		return new CreateMessageDialogContentHandler(dialog);
	}

	@Override
	public void handle(ActionEvent event) {
		Main.createMessageDialogContentFirst(this.dialog, event);
	}

}// OF CreateMessageDialogContentHandler
