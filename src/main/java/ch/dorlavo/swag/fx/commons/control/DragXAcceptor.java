/*
 * SingleAcceptor that applies the static SwipePane._lambda$dragX$19 to each node it receives,
 * using a pane and drag delta fixed when create is called.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.scene.Node;

final class DragXAcceptor implements SingleAcceptor {

	private final SwipePane pane;
	/**
	 * Fixed at construction, so a different delta requires a new acceptor.
	 */
	private final double delta;
	
	private DragXAcceptor(SwipePane pane, double delta){
		this.pane = pane;
		this.delta = delta;
	}
	
	public static SingleAcceptor create(SwipePane pane, double delta){
		return new DragXAcceptor(pane, delta);
	}
	
	@Override
	public void accept(Object t) {
		SwipePane._lambda$dragX$19(pane, delta, (Node)t);
	}

}
