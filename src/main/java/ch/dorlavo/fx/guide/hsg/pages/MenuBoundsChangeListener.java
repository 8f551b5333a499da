/*
 * Listens for changes to a Bounds value and forwards the observable, the old bounds and the new
 * bounds to Menu._lambda$buildUI$1, together with the Menu and the AtomicBoolean captured at
 * creation.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import java.util.concurrent.atomic.AtomicBoolean;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;

final class MenuBoundsChangeListener implements ChangeListener<Bounds> {

	private final Menu menu;
	/**
	 * This is the caller's own AtomicBoolean object rather than a copy, so any change made through
	 * it is shared with every other holder of that object.
	 */
	private final AtomicBoolean flag;
	
	private MenuBoundsChangeListener(final Menu menu, final AtomicBoolean flag) {
		this.menu = menu;
		this.flag = flag;
	}
	
	public static ChangeListener<Bounds> create(final Menu menu, final AtomicBoolean flag) {
		return new MenuBoundsChangeListener(menu, flag);
	}
	
	@Override
	public void changed(final ObservableValue<? extends Bounds> observable, final Bounds old, final Bounds value) {
		Menu._lambda$buildUI$1(menu, flag, observable, old, value);
	}

}
