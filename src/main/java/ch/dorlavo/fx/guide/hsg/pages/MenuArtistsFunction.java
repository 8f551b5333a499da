/*
 * Binds a Menu to a Void-to-Void function; apply passes the menu and its argument to
 * Menu._lambda$handleArtists$15 and returns whatever that call gives back.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class MenuArtistsFunction implements SingleFunction<Void, Void> {

	private final Menu menu;

	private MenuArtistsFunction(final Menu menu) {
		this.menu = menu;
	}

	public static SingleFunction<Void, Void> create(final Menu menu) {
		return new MenuArtistsFunction(menu);
	}

	@Override
	public Void apply(final Void data) {
		return Menu._lambda$handleArtists$15(menu, data);
	}
	
}
