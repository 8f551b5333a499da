/*
 * Adapts a handler written for some Event subtype so it can be registered as an
 * EventHandler<Event>. The handler's type is cast without a check when the adapter is created, and
 * each incoming event is cast to ActionEvent before it is forwarded.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class MenuActionEventHandler implements EventHandler<Event> {

	private final EventHandler<ActionEvent> handler;
	
	private MenuActionEventHandler(final EventHandler<ActionEvent> handler) {
		this.handler = handler;
	}
	
	@SuppressWarnings("unchecked")
	public static EventHandler<Event> create(final EventHandler<? extends Event> handler) {
		return new MenuActionEventHandler((EventHandler<ActionEvent>)handler);
	}
	
	@Override
	public void handle(final Event event) {
		// An event that is not an ActionEvent throws ClassCastException here, before the wrapped
		// handler runs.
		handler.handle((ActionEvent)event);
	}

}
