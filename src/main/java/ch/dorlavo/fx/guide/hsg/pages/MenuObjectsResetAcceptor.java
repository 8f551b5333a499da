/*
 * Holds no state, so one shared instance serves every caller. create always returns that instance,
 * and accept passes only the objects placeholder to the static Menu._lambda$handleObjects$14, with
 * no Menu involved.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class MenuObjectsResetAcceptor implements SingleAcceptor<SwipePanePlaceholder<String, ObjectsControl>> {

	/**
	 * Built once during class initialization and never replaced.
	 */
	private static final MenuObjectsResetAcceptor instance = new MenuObjectsResetAcceptor();

	private MenuObjectsResetAcceptor() {
	}

	public static SingleAcceptor<SwipePanePlaceholder<String, ObjectsControl>> create() {
		return instance;
	}

	@Override
	public void accept(final SwipePanePlaceholder<String, ObjectsControl> swipePane) {
		Menu._lambda$handleObjects$14(swipePane);
	}

}
