/*
 * A single shared, fieldless handler that casts each event to SwipePaneEvent and passes it to the
 * static SwipePane._lambda$new$2.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;

final class NewEventHandler2 implements EventHandler {

	private final static NewEventHandler2 instance = new NewEventHandler2();
	
	private NewEventHandler2(){}
	
	public static EventHandler create(){
		return instance;
	}
	
	@Override
	public void handle(Event ev) {
		SwipePane._lambda$new$2((SwipePaneEvent)ev);
	}

}
