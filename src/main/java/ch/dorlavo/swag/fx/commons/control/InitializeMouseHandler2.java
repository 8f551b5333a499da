/*
 * Forwards each event, cast to MouseEvent, together with the captured pane to the static
 * SwipePane._lambda$initialize$8, so it must only be registered for mouse events.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class InitializeMouseHandler2 implements EventHandler {

	private final SwipePane pane;
	
	private InitializeMouseHandler2(SwipePane pane){
		this.pane = pane;
	}
	
	public static EventHandler create(SwipePane pane){
		return new InitializeMouseHandler2(pane);
	}

	@Override
	public void handle(Event ev) {
		SwipePane._lambda$initialize$8(pane, (MouseEvent)ev);
	}
}
