/*
 * Holds no state, so a single shared instance serves every caller. create always returns that
 * instance, and accept passes only the search placeholder to the static
 * Menu._lambda$handleSearch$10, with no Menu involved.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class MenuSearchResetAcceptor implements SingleAcceptor<SwipePanePlaceholder<SearchOption, SearchControl>> {

	/**
	 * Built once during class initialization and never replaced.
	 */
	private static final MenuSearchResetAcceptor instance = new MenuSearchResetAcceptor();

	private MenuSearchResetAcceptor() {
	}

	public static SingleAcceptor<SwipePanePlaceholder<SearchOption, SearchControl>> create() {
		return instance;
	}

	@Override
	public void accept(final SwipePanePlaceholder<SearchOption, SearchControl> swipePane) {
		Menu._lambda$handleSearch$10(swipePane);
	}

}
