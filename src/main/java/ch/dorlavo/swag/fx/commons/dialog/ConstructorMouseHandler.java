/*
 * Forwards each mouse event, together with the dialog given to create, to
 * SimpleDialog._lambda$new$0.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ConstructorMouseHandler implements EventHandler {
	private final SimpleDialog dialog;

	private ConstructorMouseHandler(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static EventHandler create(SimpleDialog dialog) {
		return new ConstructorMouseHandler(dialog);
	}

	@Override
	public void handle(Event event) {
		// The cast limits this handler to MouseEvent dispatch; any other event type throws
		// ClassCastException here.
		SimpleDialog._lambda$new$0(dialog, (MouseEvent)event);
	}
}
