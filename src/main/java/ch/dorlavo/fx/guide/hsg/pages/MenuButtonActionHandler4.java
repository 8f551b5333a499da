/*
 * Routes each event to Menu.handleButtonAction on the menu captured by create. The cast to
 * ActionEvent comes first, so only ActionEvents get through to the menu.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class MenuButtonActionHandler4 implements EventHandler<Event> {

	private final Menu menu;

	private MenuButtonActionHandler4(final Menu menu) {
		this.menu = menu;
	}

	public static EventHandler<Event> create(final Menu menu) {
		return new MenuButtonActionHandler4(menu);
	}

	@Override
	public void handle(final Event event) {
		menu.handleButtonAction((ActionEvent)event);
	}
	
}
