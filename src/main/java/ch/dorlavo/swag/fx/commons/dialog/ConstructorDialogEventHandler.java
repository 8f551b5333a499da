/*
 * Forwards each event, cast to SimpleDialogEvent, together with the dialog given to create, to
 * SimpleDialog._lambda$new$3.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.Event;
import javafx.event.EventHandler;

final class ConstructorDialogEventHandler implements EventHandler {
	private final SimpleDialog dialog;

	private ConstructorDialogEventHandler(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static EventHandler create(SimpleDialog dialog) {
		return new ConstructorDialogEventHandler(dialog);
	}

	@Override
	public void handle(Event event) {
		// An event that is not a SimpleDialogEvent fails here with ClassCastException before
		// SimpleDialog sees it.
		SimpleDialog._lambda$new$3(dialog, (SimpleDialogEvent)event);
	}
}
