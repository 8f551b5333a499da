/*
 * Forwards each action event, cast to ActionEvent, together with the captured pane to the static
 * SwipePane._lambda$initialize$11; the handler keeps no other state.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class InitializeActionHandler1 implements EventHandler {

	private final SwipePane pane;
	
	private InitializeActionHandler1(SwipePane pane){
		this.pane = pane;
	}
	
	
	public static EventHandler create(SwipePane pane){
		return new InitializeActionHandler1(pane);
	}
	
	@Override
	public void handle(Event ae) {
		SwipePane._lambda$initialize$11(pane, (ActionEvent)ae);	
	}
	
	
}
