/*
 * Casts each event to ActionEvent and passes it to Menu.handleTextSize on the menu bound by
 * create. An event that is not an ActionEvent fails at the cast, before the menu is called.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class MenuTextSizeHandler implements EventHandler<Event> {

	private final Menu menu;
	
	private MenuTextSizeHandler(final Menu menu) {
		this.menu = menu;
	}
	
	public static EventHandler<Event> create(final Menu menu) {
		return new MenuTextSizeHandler(menu);
	}
	
	@Override
	public void handle(final Event event) {
		menu.handleTextSize((ActionEvent)event);
	}

}
