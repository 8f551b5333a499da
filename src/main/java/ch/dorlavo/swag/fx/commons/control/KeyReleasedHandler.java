/*
 * Passes each event to the captured pane's handleKeyReleased after a KeyEvent cast, so registering
 * it for a non-key event type throws ClassCastException.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * Handler when a key gets released.
 */
final class KeyReleasedHandler implements EventHandler {
	
	private final SwipePane pane;
	
	private KeyReleasedHandler(SwipePane pane){
		this.pane = pane;
	}
	
	public static EventHandler create(SwipePane pane){
		return new KeyReleasedHandler(pane);
	}
	
	@Override
	public void handle(Event ked) {
		pane.handleKeyReleased((KeyEvent)ked);
	}
}
