/*
 * Binds a Menu to an ImageView acceptor; each accepted view is passed, together with that menu, to
 * Menu._lambda$null$0.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.scene.image.ImageView;

final class MenuNullImageAcceptor implements SingleAcceptor<ImageView> {

	private final Menu menu;
	
	private MenuNullImageAcceptor(final Menu menu) {
		this.menu = menu;
	}
	
	public static SingleAcceptor<ImageView> create(final Menu menu) {
		return new MenuNullImageAcceptor(menu);
	}
	
	@Override
	public void accept(final ImageView view) {
		Menu._lambda$null$0(menu, view);
	}

}
