/*
 * Forwards each touch event, together with the dialog given to create, to
 * SimpleDialog._lambda$new$1.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.TouchEvent;

final class ConstructorTouchHandler implements EventHandler {
	private final SimpleDialog dialog;

	private ConstructorTouchHandler(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static EventHandler create(SimpleDialog dialog) {
		return new ConstructorTouchHandler(dialog);
	}

	@Override
	public void handle(Event event) {
		// The raw event is cast to TouchEvent; other event types throw ClassCastException here.
		SimpleDialog._lambda$new$1(dialog, (TouchEvent)event);
	}
}
