/*
 * Forwards each Pos change of the observed value, together with the dialog given to create, to
 * SimpleDialog._lambda$bindDecoratedDialogPosition$17.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;

final class BindPositionListener implements ChangeListener {
	private final SimpleDialog dialog;

	private BindPositionListener(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static ChangeListener create(SimpleDialog dialog) {
		return new BindPositionListener(dialog);
	}

	@Override
	public void changed(ObservableValue observable, Object oldValue, Object newValue) {
		// Both values are cast to Pos; a null value passes the cast unchanged, but a value of any
		// other type fails here with ClassCastException.
		SimpleDialog._lambda$bindDecoratedDialogPosition$17(dialog, observable, (Pos)oldValue, (Pos)newValue);
	}
}
