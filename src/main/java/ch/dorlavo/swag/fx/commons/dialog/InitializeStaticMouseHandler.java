/*
 * Forwards each mouse event to SimpleDialog._lambda$initialize$13, which takes no dialog, so the
 * handler keeps no state.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class InitializeStaticMouseHandler implements EventHandler {
	/**
	 * Because the handler is stateless, this one shared instance serves every caller of create.
	 */
	private static final InitializeStaticMouseHandler instance = new InitializeStaticMouseHandler();

	private InitializeStaticMouseHandler() {
	}

	public static EventHandler create() {
		return instance;
	}

	@Override
	public void handle(Event event) {
		SimpleDialog._lambda$initialize$13((MouseEvent)event);
	}
}
