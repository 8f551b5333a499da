/*
 * Forwards each action event, together with the dialog given to create, to
 * SimpleDialog._lambda$buildDecoratedContainer$30.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class BuildContainerActionHandler implements EventHandler {
	private final SimpleDialog dialog;

	private BuildContainerActionHandler(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static EventHandler create(SimpleDialog dialog) {
		return new BuildContainerActionHandler(dialog);
	}

	@Override
	public void handle(Event event) {
		// The raw event is cast to ActionEvent, so registering this handler for another event type
		// makes it fail here.
		SimpleDialog._lambda$buildDecoratedContainer$30(dialog, (ActionEvent)event);
	}
}
