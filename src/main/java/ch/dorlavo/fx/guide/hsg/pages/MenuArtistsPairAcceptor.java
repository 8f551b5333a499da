/*
 * Binds a Menu to a two-argument acceptor that takes an artists swipe pane placeholder and a pair
 * of strings. Each accept call forwards the menu, the placeholder and the pair unchanged to
 * Menu._lambda$handleArtists$17.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.util.DualAcceptor;

import javafx.util.Pair;

final class MenuArtistsPairAcceptor implements DualAcceptor<SwipePanePlaceholder<String, ArtistsControl>, Pair<String, String>> {

	/**
	 * Fixed at creation, so every call from this acceptor reaches the same menu.
	 */
	private final Menu menu;

	private MenuArtistsPairAcceptor(final Menu menu) {
		this.menu = menu;
	}

	public static DualAcceptor<SwipePanePlaceholder<String, ArtistsControl>, Pair<String, String>> create(final Menu menu) {
		return new MenuArtistsPairAcceptor(menu);
	}

	@Override
	public void accept(final SwipePanePlaceholder<String, ArtistsControl> swipePane, final Pair<String, String> pair) {
		Menu._lambda$handleArtists$17(menu, swipePane, pair);
	}
	
}
