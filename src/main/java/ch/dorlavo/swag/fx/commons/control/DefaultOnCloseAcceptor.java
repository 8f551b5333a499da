/*
 * Stateless SingleAcceptor whose accept casts its argument to Void and passes it to the static
 * SwipePane._lambda$getDefaultOnCloseAcceptor$23.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class DefaultOnCloseAcceptor implements SingleAcceptor {

	/**
	 * Built eagerly once and returned by every create call, which is possible because the object
	 * has no fields.
	 */
	private final static DefaultOnCloseAcceptor instance = new DefaultOnCloseAcceptor();
	
	private DefaultOnCloseAcceptor(){}
	
	public static SingleAcceptor create(){
		return instance;
	}
	
	@Override
	public void accept(Object t) {
		// Void has no instances, so any non-null argument fails this cast.
		SwipePane._lambda$getDefaultOnCloseAcceptor$23((Void)t);
	}

}
