/*
 * Forwards each mouse event, together with the Button given to create, to
 * SimpleDialog._lambda$initDraggable$37; the handler holds no dialog.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;

final class DraggableButtonMouseHandlerSecond implements EventHandler {
	private final Button button;

	private DraggableButtonMouseHandlerSecond(Button button) {
		this.button = button;
	}

	/**
	 * Each call returns a new handler tied to one button through the final field.
	 */
	public static EventHandler create(Button button) {
		return new DraggableButtonMouseHandlerSecond(button);
	}

	@Override
	public void handle(Event event) {
		SimpleDialog._lambda$initDraggable$37(button, (MouseEvent)event);
	}
}
