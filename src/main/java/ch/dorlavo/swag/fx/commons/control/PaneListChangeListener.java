/*
 * Forwards every change notification from the list it is attached to, unchanged, to the captured
 * pane's handlePaneListChanges, and holds only that pane.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.collections.ListChangeListener;

final class PaneListChangeListener implements ListChangeListener {

	private final SwipePane pane;
	
	private PaneListChangeListener(SwipePane pane){
		this.pane = pane;
	}
	
	public static ListChangeListener create(SwipePane pane){
		return new PaneListChangeListener(pane);
	}
	
	@Override
	public void onChanged(ListChangeListener.Change c) {
		pane.handlePaneListChanges(c);
	}

}
