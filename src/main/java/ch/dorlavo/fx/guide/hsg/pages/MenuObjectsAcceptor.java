/*
 * Binds a Menu to an acceptor of objects swipe pane placeholders. Each accept call passes that
 * menu and the placeholder to Menu._lambda$handleObjects$12; instances come only from create,
 * because the constructor is private.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class MenuObjectsAcceptor implements SingleAcceptor<SwipePanePlaceholder<String, ObjectsControl>> {

	private final Menu menu;

	private MenuObjectsAcceptor(final Menu menu) {
		this.menu = menu;
	}

	public static SingleAcceptor<SwipePanePlaceholder<String, ObjectsControl>> create(final Menu menu) {
		return new MenuObjectsAcceptor(menu);
	}

	@Override
	public void accept(final SwipePanePlaceholder<String, ObjectsControl> swipePane) {
		Menu._lambda$handleObjects$12(menu, swipePane);
	}
	
}
