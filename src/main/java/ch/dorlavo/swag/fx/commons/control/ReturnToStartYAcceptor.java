/*
 * SingleAcceptor that hands each node it receives to the static
 * SwipePane._lambda$buildReturnToStartYTransitions$22, along with a pane and a ParallelTransition
 * fixed at creation.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.animation.ParallelTransition;
import javafx.scene.Node;

final class ReturnToStartYAcceptor implements SingleAcceptor {

	private final SwipePane pane;
	/**
	 * One transition object is shared by every accept call on this instance, so running the
	 * acceptor over several nodes passes the same transition each time.
	 */
	private final ParallelTransition transition;
	
	private ReturnToStartYAcceptor(SwipePane pane, ParallelTransition transition){
		this.pane = pane;
		this.transition = transition;
	}
	
	public static SingleAcceptor create(SwipePane pane, ParallelTransition transition){
		return new ReturnToStartYAcceptor(pane, transition);
	}
	
	@Override
	public void accept(Object t) {
		SwipePane._lambda$buildReturnToStartYTransitions$22(pane, transition, (Node)t);
	}

}
