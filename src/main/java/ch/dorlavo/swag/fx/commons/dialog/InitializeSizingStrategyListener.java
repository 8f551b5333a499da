/*
 * Forwards each change of an observed SimpleDialog.SizingStrategy value, together with the dialog
 * given to create, to SimpleDialog._lambda$initialize$10.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class InitializeSizingStrategyListener implements ChangeListener {
	private final SimpleDialog dialog;

	private InitializeSizingStrategyListener(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static ChangeListener create(SimpleDialog dialog) {
		return new InitializeSizingStrategyListener(dialog);
	}

	@Override
	public void changed(ObservableValue observable, Object oldValue, Object newValue) {
		// Both values are cast to SimpleDialog.SizingStrategy; null passes the cast, any other
		// type throws ClassCastException.
		SimpleDialog._lambda$initialize$10(dialog, observable, (SimpleDialog.SizingStrategy)oldValue, (SimpleDialog.SizingStrategy)newValue);
	}
}
