/*
 * Forwards each WorkerStateEvent to Main.triggerGuideServiceHandler together with the Main and the
 * two long values captured at creation. Those values are final, so every event handled by one
 * instance carries the same pair.
 */
package ch.dorlavo.fx.guide.hsg;

import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

final class TriggerGuideServiceHandler implements EventHandler<WorkerStateEvent> {

	private final Main main;
	private final long first;
	private final long second;

	private TriggerGuideServiceHandler(Main main, long first, long second) {
		this.main = main;
		this.first = first;
		this.second = second;
	}

	/**
	 * Returns a new handler per call; first and second are passed on in that order.
	 */
	public static EventHandler<WorkerStateEvent> create(Main main, long first, long second) {
		return new TriggerGuideServiceHandler(main, first, second);
	}

	@Override
	public void handle(WorkerStateEvent event) {
		Main.triggerGuideServiceHandler(this.main, first, second, event);
	}

}// OF TriggerGuideServiceHandler
