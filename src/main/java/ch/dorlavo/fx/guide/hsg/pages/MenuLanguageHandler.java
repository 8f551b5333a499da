/*
 * Captures a Menu, a language string, a PopOver and a Node at creation. On each event it casts the
 * event to ActionEvent and hands the event, together with all four captured values, to
 * Menu._lambda$handleLanguage$5.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;

import org.controlsfx.control.PopOver;

final class MenuLanguageHandler implements EventHandler<Event> {

	private final Menu menu;
	/**
	 * Fixed for this handler's lifetime, so a different language value requires a separate handler
	 * instance.
	 */
	private final String language;
	private final PopOver popOver;
	private final Node node;
	
	private MenuLanguageHandler(final Menu menu, final String language, final PopOver popOver, final Node node) {
		this.menu = menu;
		this.language = language;
		this.popOver = popOver;
		this.node = node;
	}
	
	public static EventHandler<Event> create(final Menu menu, final String language, final PopOver popOver, final Node node) {
		return new MenuLanguageHandler(menu, language, popOver, node);
	}
	
	@Override
	public void handle(final Event event) {
		// A non-ActionEvent throws ClassCastException here, before the menu method is reached.
		Menu._lambda$handleLanguage$5(menu, language, popOver, node, (ActionEvent)event);
	}

}
