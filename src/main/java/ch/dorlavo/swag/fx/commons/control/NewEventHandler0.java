/*
 * A single shared, fieldless handler that casts each event to SwipePaneEvent and passes it to the
 * static SwipePane._lambda$new$0.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;

final class NewEventHandler0 implements EventHandler {

	private final static NewEventHandler0 instance = new NewEventHandler0();
	
	private NewEventHandler0(){}
	
	public static EventHandler create(){
		return instance;
	}
	
	@Override
	public void handle(Event ev) {
		SwipePane._lambda$new$0((SwipePaneEvent)ev);
	}

}
