/*
 * Relays Boolean property changes, passing the observable with its old and new values, to
 * Main.readSettingsBooleanChanged. The listener is stateless and shared as one instance.
 */
package ch.dorlavo.fx.guide.hsg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ReadSettingsBooleanChangeListener implements ChangeListener<Boolean> {

	/**
	 * Because the same object is returned each time, adding it twice to one property registers it
	 * twice.
	 */
	private static final ReadSettingsBooleanChangeListener instance = new ReadSettingsBooleanChangeListener();

	private ReadSettingsBooleanChangeListener() {
	}

	public static ChangeListener<Boolean> create() {
		return instance;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Main.readSettingsBooleanChanged(observable, oldValue, newValue);
	}

}// OF ReadSettingsBooleanChangeListener
