/*
 * Forwards each touch event to SimpleDialog._lambda$initialize$14, which takes no dialog, so the
 * handler keeps no state.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.TouchEvent;

final class InitializeStaticTouchHandler implements EventHandler {
	/**
	 * Because the handler is stateless, this one shared instance serves every caller of create.
	 */
	private static final InitializeStaticTouchHandler instance = new InitializeStaticTouchHandler();

	private InitializeStaticTouchHandler() {
	}

	public static EventHandler create() {
		return instance;
	}

	@Override
	public void handle(Event event) {
		SimpleDialog._lambda$initialize$14((TouchEvent)event);
	}
}
