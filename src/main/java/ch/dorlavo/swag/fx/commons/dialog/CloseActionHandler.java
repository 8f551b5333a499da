/*
 * Forwards each action event, together with the dialog given to create, to
 * SimpleDialog._lambda$close$15.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CloseActionHandler implements EventHandler {
	private final SimpleDialog dialog;

	private CloseActionHandler(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Each call builds a new handler; with the constructor private, this is the only way to obtain
	 * one.
	 */
	public static EventHandler create(SimpleDialog dialog) {
		return new CloseActionHandler(dialog);
	}

	@Override
	public void handle(Event event) {
		SimpleDialog._lambda$close$15(dialog, (ActionEvent)event);
	}
}
