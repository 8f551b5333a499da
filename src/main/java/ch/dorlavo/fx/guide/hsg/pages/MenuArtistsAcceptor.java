/*
 * Binds a Menu to an acceptor of artists swipe pane placeholders; each accept call hands that menu
 * and the placeholder to Menu._lambda$handleArtists$16. Instances come only from create, because
 * the constructor is private.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class MenuArtistsAcceptor implements SingleAcceptor<SwipePanePlaceholder<String, ArtistsControl>> {

	private final Menu menu;

	private MenuArtistsAcceptor(final Menu menu) {
		this.menu = menu;
	}

	public static SingleAcceptor<SwipePanePlaceholder<String, ArtistsControl>> create(final Menu menu) {
		return new MenuArtistsAcceptor(menu);
	}

	@Override
	public void accept(final SwipePanePlaceholder<String, ArtistsControl> swipePane) {
		Menu._lambda$handleArtists$16(menu, swipePane);
	}
	
}
