/*
 * Forwards events to Menu.handleButtonAction on the menu bound in create, after casting each event
 * to ActionEvent. Any other event type fails at that cast.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class MenuButtonActionHandler2 implements EventHandler<Event> {

	private final Menu menu;

	private MenuButtonActionHandler2(final Menu menu) {
		this.menu = menu;
	}

	public static EventHandler<Event> create(final Menu menu) {
		return new MenuButtonActionHandler2(menu);
	}

	@Override
	public void handle(final Event event) {
		menu.handleButtonAction((ActionEvent)event);
	}
	
}
