/*
 * Forwards each action event, together with the dialog given to create, to
 * SimpleDialog._lambda$getShowAnimation$16.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class ShowAnimationActionHandler implements EventHandler {
	private final SimpleDialog dialog;

	private ShowAnimationActionHandler(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static EventHandler create(SimpleDialog dialog) {
		return new ShowAnimationActionHandler(dialog);
	}

	@Override
	public void handle(Event event) {
		// The raw event is cast to ActionEvent; other event types throw ClassCastException here.
		SimpleDialog._lambda$getShowAnimation$16(dialog, (ActionEvent)event);
	}
}
