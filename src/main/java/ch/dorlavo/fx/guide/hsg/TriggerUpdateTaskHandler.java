/*
 * Forwards any Event to Main.triggerUpdateTaskFirst along with the Main and two long values
 * captured at creation. Because it accepts the general Event type, it can be registered for
 * various event kinds.
 */
package ch.dorlavo.fx.guide.hsg;

import javafx.event.Event;
import javafx.event.EventHandler;

final class TriggerUpdateTaskHandler implements EventHandler<Event> {

	private final Main main;
	private final long first;
	private final long second;

	private TriggerUpdateTaskHandler(Main main, long first, long second) {
		this.main = main;
		this.first = first;
		this.second = second;
	}

	/**
	 * Each call gives a new handler; first and second keep their order.
	 */
	public static EventHandler<Event> create(Main main, long first, long second) {
		return new TriggerUpdateTaskHandler(main, first, second);
	}

	@Override
	public void handle(Event event) {
		Main.triggerUpdateTaskFirst(this.main, first, second, event);
	}

}// OF TriggerUpdateTaskHandler
