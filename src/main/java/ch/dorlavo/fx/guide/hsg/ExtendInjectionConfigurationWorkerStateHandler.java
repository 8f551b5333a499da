/*
 * Forwards each WorkerStateEvent to Main.extendInjectionConfigurationWorkerState. It keeps no
 * fields, so a single shared handler serves every registration.
 */
package ch.dorlavo.fx.guide.hsg;

import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

final class ExtendInjectionConfigurationWorkerStateHandler implements EventHandler<WorkerStateEvent> {

	/**
	 * Created eagerly once. create hands back this object on every call, so identical references
	 * may be registered more than once.
	 */
	private static final ExtendInjectionConfigurationWorkerStateHandler instance = new ExtendInjectionConfigurationWorkerStateHandler();

	private ExtendInjectionConfigurationWorkerStateHandler() {
	}

	public static EventHandler<WorkerStateEvent> create() {
		return instance;
	}

	@Override
	public void handle(WorkerStateEvent event) {
		Main.extendInjectionConfigurationWorkerState(event);
	}

}// OF ExtendInjectionConfigurationWorkerStateHandler
