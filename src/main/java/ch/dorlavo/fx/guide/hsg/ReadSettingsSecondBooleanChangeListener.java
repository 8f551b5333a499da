/*
 * Forwards Boolean property changes to Main.readSettingsBooleanChangedSecond. It is separate from
 * the other shared Boolean listener only in the Main method it calls, and it is likewise a single
 * stateless instance.
 */
package ch.dorlavo.fx.guide.hsg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ReadSettingsSecondBooleanChangeListener implements ChangeListener<Boolean> {

	private static final ReadSettingsSecondBooleanChangeListener instance = new ReadSettingsSecondBooleanChangeListener();
	
	private ReadSettingsSecondBooleanChangeListener() {
	}

	/**
	 * Always the same object.
	 */
	public static ChangeListener<Boolean> create() {
		return instance;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Main.readSettingsBooleanChangedSecond(observable, oldValue, newValue);
	}

}// OF ReadSettingsSecondBooleanChangeListener
