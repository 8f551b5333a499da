/*
 * Forwards each Boolean change of the observed value, together with the dialog given to create, to
 * SimpleDialog._lambda$initChangeListeners$7.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class InitChangeListenersBooleanListener implements ChangeListener {
	private final SimpleDialog dialog;

	private InitChangeListenersBooleanListener(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static ChangeListener create(SimpleDialog dialog) {
		return new InitChangeListenersBooleanListener(dialog);
	}

	@Override
	public void changed(ObservableValue observable, Object oldValue, Object newValue) {
		// A null old or new value passes the Boolean casts unchanged; any non-Boolean value throws
		// ClassCastException here.
		SimpleDialog._lambda$initChangeListeners$7(dialog, observable, (Boolean)oldValue, (Boolean)newValue);
	}
}
