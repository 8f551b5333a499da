/*
 * Captures a Main, two text and flag pairs, and a MessageDialogData so that
 * Main.readyWithDelayedMessageRun can be invoked later as a plain Runnable. All fields are final,
 * so the run receives exactly the values given at creation, whenever it executes.
 */
package ch.dorlavo.fx.guide.hsg;

final class ReadyWithDelayedMessageRunnable implements Runnable {

	private final Main main;
	private final String firstText;
	private final boolean firstFlag;
	private final String secondText;
	private final boolean secondFlag;
	private final Main.MessageDialogData data;

	private ReadyWithDelayedMessageRunnable(Main main, String firstText, boolean firstFlag, String secondText,
			boolean secondFlag, Main.MessageDialogData data) {
		this.main = main;
		this.firstText = firstText;
		this.firstFlag = firstFlag;
		this.secondText = secondText;
		this.secondFlag = secondFlag;
		this.data = data;
	}

	/**
	 * Arguments are stored in the order given: firstText goes with firstFlag and secondText with
	 * secondFlag, and run relays them in that same order. Swapping positions here changes which
	 * text is paired with which flag.
	 */
	public static Runnable create(Main main, String firstText, boolean firstFlag, String secondText, boolean secondFlag,
			Main.MessageDialogData data) {
		return new ReadyWithDelayedMessageRunnable(main, firstText, firstFlag, secondText, secondFlag, data);
	}

	@Override
	public void run() {
		Main.readyWithDelayedMessageRun(this.main, this.firstText, this.firstFlag, this.secondText, this.secondFlag,
				this.data);
	}

}// OF ReadyWithDelayedMessageRunnable
