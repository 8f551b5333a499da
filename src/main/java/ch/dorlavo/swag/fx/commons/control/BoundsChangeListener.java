/*
 * Adapts a raw ChangeListener to the static SwipePane._lambda$initialize$6, passing the pane
 * captured at creation, the observable, and the old and new values cast to Bounds.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;

final class BoundsChangeListener implements ChangeListener {

	private final SwipePane pane;
	
	private BoundsChangeListener(SwipePane pane){
		this.pane = pane;
	}
	
	public static ChangeListener create(SwipePane pane){
		return new BoundsChangeListener(pane);
	}
	
	@Override
	public void changed(ObservableValue ov, Object oldValue, Object newValue) {
		// A value that is not a Bounds throws ClassCastException here, while null values pass
		// through unchanged.
		SwipePane._lambda$initialize$6(pane, ov, (Bounds)oldValue, (Bounds)newValue);
	}

}
