/*
 * A single shared, fieldless handler that casts each event to SwipePaneEvent and passes it to the
 * static SwipePane._lambda$new$3.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;

final class NewEventHandler3 implements EventHandler {

	private final static NewEventHandler3 instance = new NewEventHandler3();
	
	private NewEventHandler3(){}
	
	public static EventHandler create(){
		return instance;
	}
	
	@Override
	public void handle(Event ev) {
		SwipePane._lambda$new$3((SwipePaneEvent)ev);
	}

}
