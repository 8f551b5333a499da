/*
 * Forwards each change of an observed value to the captured pane's handleIndexChanges, casting the
 * old and new values to Number.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class IndexChangeListener implements ChangeListener {
	
	private final SwipePane pane;
	
	private IndexChangeListener(SwipePane pane){
		this.pane = pane;
	}
	
	public static ChangeListener create(SwipePane pane){
		return new IndexChangeListener(pane);
	}
	
	@Override
	public void changed(ObservableValue ov, Object oldValue,
			Object newValue) {
		// A non-Number value throws ClassCastException, while null values pass through to the pane
		// unchanged.
		pane.handleIndexChanges(ov, (Number)oldValue, (Number)newValue);			
	}			
}
