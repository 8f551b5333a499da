/*
 * Forwards each SimpleDialogEvent, together with the dialog given to create, to
 * SimpleDialog._lambda$new$5.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.Event;
import javafx.event.EventHandler;

final class ConstructorSecondDialogEventHandler implements EventHandler {
	private final SimpleDialog dialog;

	private ConstructorSecondDialogEventHandler(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Returns a new handler on each call, each one bound to a single dialog through the final
	 * field.
	 */
	public static EventHandler create(SimpleDialog dialog) {
		return new ConstructorSecondDialogEventHandler(dialog);
	}

	@Override
	public void handle(Event event) {
		SimpleDialog._lambda$new$5(dialog, (SimpleDialogEvent)event);
	}
}
