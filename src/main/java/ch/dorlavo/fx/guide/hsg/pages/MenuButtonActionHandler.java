/*
 * Lets Menu.handleButtonAction be registered as an EventHandler<Event>. Each event is cast to
 * ActionEvent first, so an event of any other type throws ClassCastException before the menu is
 * called.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class MenuButtonActionHandler implements EventHandler<Event> {

	private final Menu menu;

	private MenuButtonActionHandler(final Menu menu) {
		this.menu = menu;
	}

	public static EventHandler<Event> create(final Menu menu) {
		return new MenuButtonActionHandler(menu);
	}

	@Override
	public void handle(final Event event) {
		menu.handleButtonAction((ActionEvent)event);
	}
	
}
