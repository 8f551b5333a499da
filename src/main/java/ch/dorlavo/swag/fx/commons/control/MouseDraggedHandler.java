/*
 * Passes each event to the captured pane's handleMouseDragged after a MouseEvent cast, so
 * registering it for a non-mouse event type throws ClassCastException.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Handler that reacts when the user drags the mouse.
 */
final class MouseDraggedHandler implements EventHandler {

	private final SwipePane pane;
	
	private MouseDraggedHandler(SwipePane pane){
		this.pane = pane;
	}
	
	public static EventHandler create(SwipePane pane){
		return new MouseDraggedHandler(pane);
	}
	
	@Override
	public void handle(Event me) {
		pane.handleMouseDragged((MouseEvent)me);
	}
}
