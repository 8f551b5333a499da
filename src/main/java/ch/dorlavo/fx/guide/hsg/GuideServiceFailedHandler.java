/*
 * Forwards each WorkerStateEvent to guideServiceFailed on the Main captured at creation. Unlike
 * the static relays here, it calls an instance method on that Main.
 */
package ch.dorlavo.fx.guide.hsg;

import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

final class GuideServiceFailedHandler implements EventHandler<WorkerStateEvent> {

	private final Main main;

	private GuideServiceFailedHandler(Main main) {
		this.main = main;
	}

	public static EventHandler<WorkerStateEvent> create(Main main) {
		return new GuideServiceFailedHandler(main);
	}

	@Override
	public void handle(WorkerStateEvent event) {
		main.guideServiceFailed(event);
	}

}// OF GuideServiceFailedHandler
