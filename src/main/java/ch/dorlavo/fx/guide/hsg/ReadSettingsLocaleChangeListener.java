/*
 * Relays Locale property changes to Main.readSettingsLocaleChanged, adding the Main and Stage
 * captured at creation to the observable and its old and new values. This lets a plain change
 * callback reach a specific window.
 */
package ch.dorlavo.fx.guide.hsg;

import java.util.Locale;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.stage.Stage;

final class ReadSettingsLocaleChangeListener implements ChangeListener<Locale> {

	private final Main main;
	private final Stage stage;

	private ReadSettingsLocaleChangeListener(Main main, Stage stage) {
		this.main = main;
		this.stage = stage;
	}

	/**
	 * Builds a new listener per call, so each Main and Stage pair gets its own.
	 */
	public static ChangeListener<Locale> create(Main main, Stage stage) {
		return new ReadSettingsLocaleChangeListener(main, stage);
	}

	@Override
	public void changed(ObservableValue<? extends Locale> observable, Locale oldValue, Locale newValue) {
		Main.readSettingsLocaleChanged(this.main, this.stage, observable, oldValue, newValue);
	}

}// OF ReadSettingsLocaleChangeListener
