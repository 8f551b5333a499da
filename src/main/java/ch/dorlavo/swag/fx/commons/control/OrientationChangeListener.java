/*
 * Relays orientation changes, together with the captured pane and the observable, to the static
 * SwipePane._lambda$initialize$5.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Orientation;

final class OrientationChangeListener implements ChangeListener {

	private final SwipePane pane;
	
	private OrientationChangeListener(SwipePane pane){
		this.pane = pane;
	}
	
	public static ChangeListener create(SwipePane pane){
		return new OrientationChangeListener(pane);
	}
	
	@Override
	public void changed(ObservableValue ov, Object t, Object t1) {
		// Both values are cast to Orientation, so a listener attached to any other property type
		// fails when it fires.
		SwipePane._lambda$initialize$5(pane, ov, (Orientation)t, (Orientation)t1);
	}

}
