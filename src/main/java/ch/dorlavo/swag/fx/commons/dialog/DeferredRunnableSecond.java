/*
 * Wraps a call to SimpleDialog._lambda$null$2 on the dialog given to create as a Runnable; each
 * run repeats that same call.
 */
package ch.dorlavo.swag.fx.commons.dialog;

final class DeferredRunnableSecond implements Runnable {
	private final SimpleDialog dialog;

	private DeferredRunnableSecond(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public static Runnable create(SimpleDialog dialog) {
		return new DeferredRunnableSecond(dialog);
	}

	@Override
	public void run() {
		SimpleDialog._lambda$null$2(dialog);
	}
}
