/*
 * Stateless SingleAcceptor whose accept casts its argument to Void and passes it to the static
 * SwipePane._lambda$getDefaultOnBackAcceptor$24.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class DefaultOnBackAcceptor implements SingleAcceptor {

	/**
	 * Built eagerly once and returned by every create call, which is possible because the object
	 * has no fields.
	 */
	private final static DefaultOnBackAcceptor instance = new DefaultOnBackAcceptor();
	
	private DefaultOnBackAcceptor(){}
	
	public static SingleAcceptor create(){
		return instance;
	}
	
	@Override
	public void accept(Object t) {
		// Void has no instances, so any non-null argument fails this cast.
		SwipePane._lambda$getDefaultOnBackAcceptor$24((Void)t);
	}

}
