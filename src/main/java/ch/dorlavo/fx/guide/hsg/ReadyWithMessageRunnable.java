/*
 * Wraps a Main, a SimpleDialog and a MessageDialogData into a Runnable that passes all three
 * unchanged to Main.readyWithMessageRun when run. Because the fields are final, a deferred run
 * uses the values captured at creation.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;

final class ReadyWithMessageRunnable implements Runnable {

	private final Main main;
	private final SimpleDialog dialog;
	private final Main.MessageDialogData data;

	private ReadyWithMessageRunnable(Main main, SimpleDialog dialog, Main.MessageDialogData data) {
		this.main = main;
		this.dialog = dialog;
		this.data = data;
	}

	public static Runnable create(Main main, SimpleDialog dialog, Main.MessageDialogData data) {
		return new ReadyWithMessageRunnable(main, dialog, data);
	}

	@Override
	public void run() {
		Main.readyWithMessageRun(this.main, this.dialog, this.data);
	}

}// OF ReadyWithMessageRunnable
