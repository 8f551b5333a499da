/*
 * Relays bounds changes to the static SwipePane._lambda$clipChildren$25 along with the Rectangle
 * given at creation; unlike most listeners here, it holds no pane, only that rectangle.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;
import javafx.scene.shape.Rectangle;

final class ClipChildrenListener implements ChangeListener {

	private final Rectangle clip;
	
	private ClipChildrenListener(Rectangle clip){
		this.clip = clip;
	}
	
	public static ChangeListener create(Rectangle clip){
		return new ClipChildrenListener(clip);
	}

	@Override
	public void changed(ObservableValue ov, Object t, Object newT) {
		// Both old and new values are cast to Bounds, so attaching this listener to any other
		// property type fails when it fires.
		SwipePane._lambda$clipChildren$25(clip, ov, (Bounds)t, (Bounds)newT);
	}

}
