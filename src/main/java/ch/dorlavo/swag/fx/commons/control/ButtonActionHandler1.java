/*
 * Raw EventHandler that forwards each action event to the static
 * SwipePane._lambda$handlePaneListChanges$13, together with the pane and circle button fixed when
 * create was called.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class ButtonActionHandler1 implements EventHandler {

	private final SwipePane pane;
	private final SwipePaneCircleButton button;
	
	private ButtonActionHandler1(SwipePane pane, SwipePaneCircleButton button){
		this.pane = pane;
		this.button = button;
	}
		
	public static EventHandler create(SwipePane pane, SwipePaneCircleButton button){
		return new ButtonActionHandler1(pane, button);
	}
	
	@Override
	public void handle(Event ev) {
		// The ActionEvent cast means this handler only works when registered for action events;
		// any other event type throws ClassCastException when it fires.
		SwipePane._lambda$handlePaneListChanges$13(pane, button, (ActionEvent)ev);
	}
	
}
