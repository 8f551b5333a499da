/*
 * Passes each node it accepts, together with the captured pane, to the static
 * SwipePane._lambda$startY$18; a non-Node argument throws ClassCastException.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.scene.Node;

final class StartYAcceptor implements SingleAcceptor {

	private final SwipePane pane;
	
	private StartYAcceptor(SwipePane pane){
		this.pane = pane;
	}
	
	public static SingleAcceptor create(SwipePane pane){
		return new StartYAcceptor(pane);
	}
	
	@Override
	public void accept(Object t) {
		SwipePane._lambda$startY$18(pane, (Node)t);
	}

}
