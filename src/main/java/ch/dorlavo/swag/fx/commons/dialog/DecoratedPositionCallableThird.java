/*
 * Wraps SimpleDialog._lambda$initDecoratedDialogPosition$20 as a Callable for the dialog given to
 * create, returning its result as an Object and letting any throwable escape unchanged.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import java.util.concurrent.Callable;

final class DecoratedPositionCallableThird implements Callable {
	private final SimpleDialog dialog;

	private DecoratedPositionCallableThird(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static Callable create(SimpleDialog dialog) {
		return new DecoratedPositionCallableThird(dialog);
	}

	@Override
	public Object call() {
		try {
			return SimpleDialog._lambda$initDecoratedDialogPosition$20(dialog);
		} catch (Throwable throwable) {
			// rethrow never returns normally; the leading throw only marks this path as ending for
			// the compiler.
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable, checked ones included, without wrapping it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
