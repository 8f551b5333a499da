/*
 * Forwards every change notification from the list it is attached to, unchanged, to the captured
 * pane's handleCircleVerticalListChanges, and holds only the pane reference.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.collections.ListChangeListener;

final class CircleVerticalListChangeListener implements ListChangeListener {

	private final SwipePane pane;
	
	private CircleVerticalListChangeListener(SwipePane pane){
		this.pane = pane;
	}
	
	public static ListChangeListener create(SwipePane pane){
		return new CircleVerticalListChangeListener(pane);
	}
	
	@Override
	public void onChanged(ListChangeListener.Change c) {
		pane.handleCircleVerticalListChanges(c);
	}

}
