/*
 * Passes each event to Menu.handleButtonAction without any cast. Unlike the ActionEvent-casting
 * button handlers, it therefore accepts every Event subtype at this point.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import javafx.event.Event;
import javafx.event.EventHandler;

final class MenuButtonEventHandler implements EventHandler<Event> {

	private final Menu menu;

	private MenuButtonEventHandler(final Menu menu) {
		this.menu = menu;
	}

	public static EventHandler<Event> create(final Menu menu) {
		return new MenuButtonEventHandler(menu);
	}

	@Override
	public void handle(final Event event) {
		menu.handleButtonAction(event);
	}
	
}
