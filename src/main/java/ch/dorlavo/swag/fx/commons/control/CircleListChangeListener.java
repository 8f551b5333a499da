/*
 * Forwards every change notification from the list it is attached to, unchanged, to the captured
 * pane's handleCircleListChanges, and keeps no state of its own.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.collections.ListChangeListener;

final class CircleListChangeListener implements ListChangeListener {

	private final SwipePane pane;
	
	private CircleListChangeListener(SwipePane pane){
		this.pane = pane;
	}
	
	public static ListChangeListener create(SwipePane pane){
		return new CircleListChangeListener(pane);
	}
	
	@Override
	public void onChanged(ListChangeListener.Change change) {
		pane.handleCircleListChanges(change);
	}

}
