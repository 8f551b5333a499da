/*
 * Binds a Menu to a Void-to-Void function; apply hands the menu and its argument to
 * Menu._lambda$handleObjects$11 and returns that result.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class MenuObjectsFunction implements SingleFunction<Void, Void> {

	private final Menu menu;

	private MenuObjectsFunction(final Menu menu) {
		this.menu = menu;
	}

	public static SingleFunction<Void, Void> create(final Menu menu) {
		return new MenuObjectsFunction(menu);
	}

	@Override
	public Void apply(final Void data) {
		return Menu._lambda$handleObjects$11(menu, data);
	}
	
}
