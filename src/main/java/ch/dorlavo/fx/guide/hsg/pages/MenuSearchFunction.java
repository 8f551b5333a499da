/*
 * Binds a Menu to a Void-to-Void function; apply forwards the menu and its argument to
 * Menu._lambda$handleSearch$7 and returns that result.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class MenuSearchFunction implements SingleFunction<Void, Void> {

	private final Menu menu;

	private MenuSearchFunction(final Menu menu) {
		this.menu = menu;
	}

	public static SingleFunction<Void, Void> create(final Menu menu) {
		return new MenuSearchFunction(menu);
	}

	@Override
	public Void apply(final Void data) {
		return Menu._lambda$handleSearch$7(menu, data);
	}
	
}
