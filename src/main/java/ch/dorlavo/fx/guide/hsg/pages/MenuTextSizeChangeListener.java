/*
 * Relays changes of an observed numeric value to Menu.handleTextSizeChanges. The observable and
 * its old and new values are passed exactly as received, without converting the Number to a
 * primitive.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MenuTextSizeChangeListener implements ChangeListener<Number> {

	private final Menu menu;
	
	private MenuTextSizeChangeListener(final Menu menu) {
		this.menu = menu;
	}
	
	public static ChangeListener<Number> create(final Menu menu) {
		return new MenuTextSizeChangeListener(menu);
	}
	
	@Override
	public void changed(final ObservableValue<? extends Number> observable, final Number oldValue, final Number newValue) {
		menu.handleTextSizeChanges(observable, oldValue, newValue);
	}

}
