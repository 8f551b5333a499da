/*
 * Binds a Menu to a function from Object to Void. apply forwards the menu and the raw argument to
 * Menu._lambda$handleLink$3 and returns that call's result.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class MenuLinkFunction implements SingleFunction<Object, Void> {

	private final Menu menu;

	private MenuLinkFunction(final Menu menu) {
		this.menu = menu;
	}

	public static SingleFunction<Object, Void> create(final Menu menu) {
		return new MenuLinkFunction(menu);
	}

	@Override
	public Void apply(final Object data) {
		return Menu._lambda$handleLink$3(menu, data);
	}
	
}
