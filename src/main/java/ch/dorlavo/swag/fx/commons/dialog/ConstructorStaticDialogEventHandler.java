/*
 * Forwards each SimpleDialogEvent to SimpleDialog._lambda$new$6, which takes no dialog, so the
 * handler keeps no state.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.Event;
import javafx.event.EventHandler;

final class ConstructorStaticDialogEventHandler implements EventHandler {
	/**
	 * Because the handler is stateless, this one shared instance serves every caller of create.
	 */
	private static final ConstructorStaticDialogEventHandler instance = new ConstructorStaticDialogEventHandler();

	private ConstructorStaticDialogEventHandler() {
	}

	public static EventHandler create() {
		return instance;
	}

	@Override
	public void handle(Event event) {
		SimpleDialog._lambda$new$6((SimpleDialogEvent)event);
	}
}
