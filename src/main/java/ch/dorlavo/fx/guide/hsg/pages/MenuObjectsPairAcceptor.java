/*
 * Binds a Menu to a two-argument acceptor that takes an objects swipe pane placeholder and a pair
 * of strings. Each accept call forwards the menu, the placeholder and the pair unchanged to
 * Menu._lambda$handleObjects$13.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.util.DualAcceptor;

import javafx.util.Pair;

final class MenuObjectsPairAcceptor implements DualAcceptor<SwipePanePlaceholder<String, ObjectsControl>, Pair<String, String>> {

	/**
	 * Fixed at creation, so every call from this acceptor reaches the same menu.
	 */
	private final Menu menu;

	private MenuObjectsPairAcceptor(final Menu menu) {
		this.menu = menu;
	}

	public static DualAcceptor<SwipePanePlaceholder<String, ObjectsControl>, Pair<String, String>> create(final Menu menu) {
		return new MenuObjectsPairAcceptor(menu);
	}

	@Override
	public void accept(final SwipePanePlaceholder<String, ObjectsControl> swipePane, final Pair<String, String> pair) {
		Menu._lambda$handleObjects$13(menu, swipePane, pair);
	}
	
}
