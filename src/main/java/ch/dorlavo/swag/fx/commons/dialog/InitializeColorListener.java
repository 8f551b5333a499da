/*
 * Forwards each Color change of the observed value, together with the dialog given to create, to
 * SimpleDialog._lambda$initialize$9.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.paint.Color;

final class InitializeColorListener implements ChangeListener {
	private final SimpleDialog dialog;

	private InitializeColorListener(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static ChangeListener create(SimpleDialog dialog) {
		return new InitializeColorListener(dialog);
	}

	@Override
	public void changed(ObservableValue observable, Object oldValue, Object newValue) {
		// Both values are cast to Color; null passes the cast, any other type throws
		// ClassCastException here.
		SimpleDialog._lambda$initialize$9(dialog, observable, (Color)oldValue, (Color)newValue);
	}
}
