/*
 * Binds a Menu to an acceptor of search swipe pane placeholders keyed by SearchOption. Each accept
 * call passes that menu and the placeholder to Menu._lambda$handleSearch$8; instances come only
 * from create.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class MenuSearchAcceptor implements SingleAcceptor<SwipePanePlaceholder<SearchOption, SearchControl>> {

	private final Menu menu;
	
	private MenuSearchAcceptor(final Menu menu) {
		this.menu = menu;
	}
	
	public static SingleAcceptor<SwipePanePlaceholder<SearchOption, SearchControl>> create(final Menu menu) {
		return new MenuSearchAcceptor(menu);
	}
	
	@Override
	public void accept(final SwipePanePlaceholder<SearchOption, SearchControl> swipePane) {
		Menu._lambda$handleSearch$8(menu, swipePane);
	}

}
