/*
 * Relays changes of an observed Guide value to Menu.handleGuideChanges. It passes along the
 * observable and both the old and the new Guide exactly as received; the target Menu is fixed when
 * create builds the listener.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.guide.Guide;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MenuGuideChangeListener implements ChangeListener<Guide> {

	private final Menu menu;
	
	private MenuGuideChangeListener(final Menu menu) {
		this.menu = menu;
	}
	
	public static ChangeListener<Guide> create(final Menu menu) {
		return new MenuGuideChangeListener(menu);
	}
	
	@Override
	public void changed(final ObservableValue<? extends Guide> observable, final Guide oldValue, final Guide newValue) {
		menu.handleGuideChanges(observable, oldValue, newValue);
	}

}
