/*
 * Wraps a call to SimpleDialog._lambda$null$4 on the dialog given to create as a Runnable; each
 * run repeats that call.
 */
package ch.dorlavo.swag.fx.commons.dialog;

final class DeferredRunnable implements Runnable {
	private final SimpleDialog dialog;

	private DeferredRunnable(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static Runnable create(SimpleDialog dialog) {
		return new DeferredRunnable(dialog);
	}

	@Override
	public void run() {
		SimpleDialog._lambda$null$4(dialog);
	}
}
