/*
 * Relays Number property changes, passing the observable with its old and new values, to
 * Main.readSettingsNumberChanged. With no state, one eagerly built instance is shared.
 */
package ch.dorlavo.fx.guide.hsg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ReadSettingsNumberChangeListener implements ChangeListener<Number> {

	private static final ReadSettingsNumberChangeListener instance = new ReadSettingsNumberChangeListener();

	private ReadSettingsNumberChangeListener() {
	}

	/**
	 * Returns the same instance every time, so repeated registration on one property adds it
	 * repeatedly.
	 */
	public static ChangeListener<Number> create() {
		return instance;
	}

	@Override
	public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		Main.readSettingsNumberChanged(observable, oldValue, newValue);
	}

}// OF ReadSettingsNumberChangeListener
