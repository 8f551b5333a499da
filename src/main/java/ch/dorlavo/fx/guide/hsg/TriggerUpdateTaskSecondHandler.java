/*
 * Passes any Event to Main.triggerUpdateTaskSecond together with the Main and two long values
 * captured at creation. It matches the first update-task handler except for the Main method it
 * calls.
 */
package ch.dorlavo.fx.guide.hsg;

import javafx.event.Event;
import javafx.event.EventHandler;

final class TriggerUpdateTaskSecondHandler implements EventHandler<Event> {

	private final Main main;
	private final long first;
	private final long second;

	private TriggerUpdateTaskSecondHandler(Main main, long first, long second) {
		this.main = main;
		this.first = first;
		this.second = second;
	}

	/**
	 * Returns a new handler per call, holding first and second in the order given.
	 */
	public static EventHandler<Event> create(Main main, long first, long second) {
		return new TriggerUpdateTaskSecondHandler(main, first, second);
	}

	@Override
	public void handle(Event event) {
		Main.triggerUpdateTaskSecond(this.main, first, second, event);
	}

}// OF TriggerUpdateTaskSecondHandler
