/*
 * Passes each event to the captured pane's handleMousePressed after a MouseEvent cast, so
 * registering it for a non-mouse event type throws ClassCastException.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Handler when the mouse gets pressed.
 */
final class MousePressedHandler implements EventHandler {

	private final SwipePane pane;
	
	private MousePressedHandler(SwipePane pane){
		this.pane = pane;
	}
	
	public static EventHandler create(SwipePane pane){
		return new MousePressedHandler(pane);
	}
	
	@Override
	public void handle(Event me) {
		pane.handleMousePressed((MouseEvent)me);
	}

}
