/*
 * Binds a Menu to an ImageView acceptor. Each accepted view is passed, together with that menu, to
 * Menu._lambda$buildUI$2, and each create call builds a new instance.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.scene.image.ImageView;

final class MenuBuildUiImageAcceptor implements SingleAcceptor<ImageView> {

	private final Menu menu;
	
	private MenuBuildUiImageAcceptor(final Menu menu) {
		this.menu = menu;
	}
	
	public static SingleAcceptor<ImageView> create(final Menu menu) {
		return new MenuBuildUiImageAcceptor(menu);
	}
	
	@Override
	public void accept(final ImageView view) {
		Menu._lambda$buildUI$2(menu, view);
	}

}
