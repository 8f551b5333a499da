/*
 * A single shared, fieldless handler that casts each event to SwipePaneEvent and passes it to the
 * static SwipePane._lambda$new$4.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;

final class NewEventHandler4 implements EventHandler {

	private final static NewEventHandler4 instance = new NewEventHandler4();
	
	private NewEventHandler4(){}
	
	public static EventHandler create(){
		return instance;
	}
	
	@Override
	public void handle(Event ev) {
		SwipePane._lambda$new$4((SwipePaneEvent)ev);
	}

}
