/*
 * Captures a Menu, four buttons, a Node and a PopOver when create is called. On each event it
 * casts the event to ActionEvent and passes it, with all seven captured values, to
 * Menu._lambda$handleTextSize$6.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;

import org.controlsfx.control.PopOver;

final class MenuTextSizeButtonsHandler implements EventHandler<Event> {

	private final Menu menu;
	/**
	 * The four buttons are stored and forwarded in the order they were given to create. Swapping
	 * arguments there changes which button the menu code receives in each position.
	 */
	private final Button firstButton;
	private final Button secondButton;
	private final Button thirdButton;
	private final Button fourthButton;
	/**
	 * The Node and the PopOver are forwarded as the last two arguments, ahead of the event; they
	 * are held only so they can be passed on.
	 */
	private final Node node;
	private final PopOver popOver;
	
	private MenuTextSizeButtonsHandler(
			final Menu menu, 
			final Button firstButton, 
			final Button secondButton, 
			final Button thirdButton, 
			final Button fourthButton,
			final Node node,
			final PopOver popOver
	) {
		this.menu = menu;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
		this.fourthButton = fourthButton;
		this.node = node;
		this.popOver = popOver;
	}
	
	public static EventHandler<Event> create(
			final Menu menu, 
			final Button firstButton, 
			final Button secondButton, 
			final Button thirdButton, 
			final Button fourthButton,
			final Node node,
			final PopOver popOver) {
		return new MenuTextSizeButtonsHandler(menu, firstButton, secondButton, thirdButton, fourthButton, node, popOver);
	}
	
	@Override
	public void handle(final Event event) {
		// The cast throws ClassCastException for any event that is not an ActionEvent, before the
		// menu method runs.
		Menu._lambda$handleTextSize$6(menu, firstButton, secondButton, thirdButton, fourthButton, node, popOver, (ActionEvent)event);
	}

}
