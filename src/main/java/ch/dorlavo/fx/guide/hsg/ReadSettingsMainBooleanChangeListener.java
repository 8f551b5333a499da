/*
 * Forwards Boolean property changes, together with the Main captured at creation, to
 * Main.readSettingsMainBooleanChanged. Unlike the shared Boolean listeners, each instance is bound
 * to a Main.
 */
package ch.dorlavo.fx.guide.hsg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ReadSettingsMainBooleanChangeListener implements ChangeListener<Boolean> {

	private final Main main;

	private ReadSettingsMainBooleanChangeListener(Main main) {
		this.main = main;
	}

	/**
	 * Each call returns a new listener holding the given Main.
	 */
	public static ChangeListener<Boolean> create(Main main) {
		return new ReadSettingsMainBooleanChangeListener(main);
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Main.readSettingsMainBooleanChanged(this.main, observable, oldValue, newValue);
	}

}// OF ReadSettingsMainBooleanChangeListener
