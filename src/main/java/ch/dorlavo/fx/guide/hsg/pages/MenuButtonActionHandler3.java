/*
 * Adapts Menu.handleButtonAction to EventHandler<Event>. Each incoming event is cast to
 * ActionEvent, which throws ClassCastException for other event types, before it reaches the bound
 * menu.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class MenuButtonActionHandler3 implements EventHandler<Event> {

	private final Menu menu;

	private MenuButtonActionHandler3(final Menu menu) {
		this.menu = menu;
	}

	public static EventHandler<Event> create(final Menu menu) {
		return new MenuButtonActionHandler3(menu);
	}

	@Override
	public void handle(final Event event) {
		menu.handleButtonAction((ActionEvent)event);
	}
	
}
