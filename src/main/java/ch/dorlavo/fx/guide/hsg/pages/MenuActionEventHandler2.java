/*
 * Wraps a handler typed for any Event subtype as an EventHandler<Event>. The handler's type is
 * cast without a check once in create, and each event is cast to ActionEvent when it is delivered.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class MenuActionEventHandler2 implements EventHandler<Event> {

	private final EventHandler<ActionEvent> handler;
	
	private MenuActionEventHandler2(final EventHandler<ActionEvent> handler) {
		this.handler = handler;
	}
	
	@SuppressWarnings("unchecked")
	public static EventHandler<Event> create(final EventHandler<? extends Event> handler) {
		return new MenuActionEventHandler2((EventHandler<ActionEvent>)handler);
	}
	
	@Override
	public void handle(final Event event) {
		// This cast is checked at runtime, so a non-ActionEvent fails here rather than inside the
		// wrapped handler.
		handler.handle((ActionEvent)event);
	}

}
