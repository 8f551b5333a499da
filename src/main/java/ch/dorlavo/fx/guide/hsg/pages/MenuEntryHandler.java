/*
 * Forwards each event, without a cast, to Menu._lambda$createMenuEntry$4 together with the Menu
 * bound at creation.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import javafx.event.Event;
import javafx.event.EventHandler;

final class MenuEntryHandler implements EventHandler<Event> {

	/**
	 * Set once by create; each event from this handler targets this menu.
	 */
	private final Menu menu;
	
	private MenuEntryHandler(final Menu menu) {
		this.menu = menu;
	}
	
	public static EventHandler<Event> create(final Menu menu) {
		return new MenuEntryHandler(menu);
	}
	
	@Override
	public void handle(final Event event) {
		Menu._lambda$createMenuEntry$4(menu, event);
	}

}
