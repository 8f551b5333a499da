/*
 * Binds a Menu to a two-argument acceptor that takes a search swipe pane placeholder and a pair
 * made of a SearchOption and a string. Each accept call forwards the menu, the placeholder and the
 * pair unchanged to Menu._lambda$handleSearch$9.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.util.DualAcceptor;

import javafx.util.Pair;

final class MenuSearchPairAcceptor implements DualAcceptor<SwipePanePlaceholder<SearchOption, SearchControl>, Pair<SearchOption, String>> {

	/**
	 * Fixed at creation, so every call from this acceptor reaches the same menu.
	 */
	private final Menu menu;
	
	private MenuSearchPairAcceptor(final Menu menu) {
		this.menu = menu;
	}
	
	public static DualAcceptor<SwipePanePlaceholder<SearchOption, SearchControl>, Pair<SearchOption, String>> create(final Menu menu) {
		return new MenuSearchPairAcceptor(menu);
	}
	
	@Override
	public void accept(final SwipePanePlaceholder<SearchOption, SearchControl> swipePane, final Pair<SearchOption, String> pair) {
		Menu._lambda$handleSearch$9(menu, swipePane, pair);
	}

}
