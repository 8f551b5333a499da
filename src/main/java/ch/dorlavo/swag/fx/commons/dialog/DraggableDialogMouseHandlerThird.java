/*
 * Forwards each mouse event, together with the dialog given to create, to
 * SimpleDialog._lambda$initDraggable$35.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class DraggableDialogMouseHandlerThird implements EventHandler {
	private final SimpleDialog dialog;

	private DraggableDialogMouseHandlerThird(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static EventHandler create(SimpleDialog dialog) {
		return new DraggableDialogMouseHandlerThird(dialog);
	}

	@Override
	public void handle(Event event) {
		// The raw event is cast to MouseEvent; other event types throw ClassCastException here.
		SimpleDialog._lambda$initDraggable$35(dialog, (MouseEvent)event);
	}
}
