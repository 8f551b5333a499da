/*
 * Passes each node it accepts, together with the captured pane, to the static
 * SwipePane._lambda$startX$17; a non-Node argument throws ClassCastException.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.scene.Node;

final class StartXAcceptor implements SingleAcceptor {

	private final SwipePane pane;
	
	private StartXAcceptor(SwipePane pane){
		this.pane = pane;
	}
	
	public static SingleAcceptor create(SwipePane pane){
		return new StartXAcceptor(pane);
	}
	
	@Override
	public void accept(Object t) {
		SwipePane._lambda$startX$17(pane, (Node)t);
	}

}
