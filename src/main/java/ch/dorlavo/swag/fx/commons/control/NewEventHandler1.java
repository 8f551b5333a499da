/*
 * A single shared, fieldless handler that casts each event to SwipePaneEvent and passes it to the
 * static SwipePane._lambda$new$1.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;

final class NewEventHandler1 implements EventHandler {

	private final static NewEventHandler1 instance = new NewEventHandler1(); 

	private NewEventHandler1(){}
	
	public static EventHandler create(){
		return instance;
	}
	
	@Override
	public void handle(Event ev) {
		SwipePane._lambda$new$1((SwipePaneEvent)ev);
	}

}
