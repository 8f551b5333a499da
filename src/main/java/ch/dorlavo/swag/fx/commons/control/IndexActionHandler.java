/*
 * Action handler that stores an old and a new index value at creation and, when the action fires,
 * passes both with the pane to the static SwipePane._lambda$handleIndexChanges$15.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class IndexActionHandler implements EventHandler {

	private final SwipePane pane;
	/**
	 * These are the references given to create, delivered later regardless of what the index holds
	 * when the action event arrives.
	 */
	private final Number oldValue;
	private final Number newValue;
	
	private IndexActionHandler(SwipePane pane, Number oldValue, Number newValue){
		this.pane = pane;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	public static EventHandler create(SwipePane pane, Number oldValue, Number newValue){
		return new IndexActionHandler(pane, oldValue, newValue);
	}
	
	@Override
	public void handle(Event ae) {
		SwipePane._lambda$handleIndexChanges$15(pane, oldValue, newValue, (ActionEvent)ae);
	}
	
}
