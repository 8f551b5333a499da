/*
 * Holds no state, so a single shared instance serves every caller. create always returns that
 * instance, and accept passes only the artists placeholder to the static
 * Menu._lambda$handleArtists$18, with no Menu involved.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class MenuArtistsResetAcceptor implements SingleAcceptor<SwipePanePlaceholder<String, ArtistsControl>> {

	/**
	 * Built once during class initialization and never replaced.
	 */
	private static final MenuArtistsResetAcceptor instance = new MenuArtistsResetAcceptor();

	private MenuArtistsResetAcceptor() {
	}

	public static SingleAcceptor<SwipePanePlaceholder<String, ArtistsControl>> create() {
		return instance;
	}

	@Override
	public void accept(final SwipePanePlaceholder<String, ArtistsControl> swipePane) {
		Menu._lambda$handleArtists$18(swipePane);
	}

}
