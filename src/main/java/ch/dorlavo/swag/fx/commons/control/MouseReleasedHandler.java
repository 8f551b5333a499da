/*
 * Passes each event to the captured pane's handleMouseReleased after a MouseEvent cast, so
 * registering it for a non-mouse event type throws ClassCastException.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Handler when the mouse gets released.
 */
final class MouseReleasedHandler implements EventHandler {

	private final SwipePane pane;
	
	private MouseReleasedHandler(SwipePane pane){
		this.pane = pane;
	}
	
	public static EventHandler create(SwipePane pane){
		return new MouseReleasedHandler(pane);
	}
	
	@Override
	public void handle(Event me) {
		pane.handleMouseReleased((MouseEvent)me);
	}
}
