/*
 * SingleAcceptor that applies the static SwipePane._lambda$dragY$20 to each node it receives,
 * using a pane and drag delta fixed when create is called.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.scene.Node;

final class DragYAcceptor implements SingleAcceptor {

	private final SwipePane pane;
	/**
	 * Fixed at construction, so a different delta requires a new acceptor.
	 */
	private final double delta;
	
	private DragYAcceptor(SwipePane pane, double delta){
		this.pane = pane;
		this.delta = delta;
	}
	
	public static SingleAcceptor create(SwipePane pane, double delta){
		return new DragYAcceptor(pane, delta);
	}
	
	@Override
	public void accept(Object t) {
		SwipePane._lambda$dragY$20(pane, delta, (Node)t);
	}

}
