/*
 * Forwards each change of an observed SimpleDialog.AnimationStrategy value, together with the
 * dialog given to create, to SimpleDialog._lambda$initialize$8.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class InitializeAnimationStrategyListener implements ChangeListener {
	private final SimpleDialog dialog;

	private InitializeAnimationStrategyListener(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static ChangeListener create(SimpleDialog dialog) {
		return new InitializeAnimationStrategyListener(dialog);
	}

	@Override
	public void changed(ObservableValue observable, Object oldValue, Object newValue) {
		// Both values are cast to SimpleDialog.AnimationStrategy; null passes the cast, any other
		// type throws ClassCastException.
		SimpleDialog._lambda$initialize$8(dialog, observable, (SimpleDialog.AnimationStrategy)oldValue, (SimpleDialog.AnimationStrategy)newValue);
	}
}
