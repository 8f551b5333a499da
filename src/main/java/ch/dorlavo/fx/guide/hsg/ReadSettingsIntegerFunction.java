/*
 * Maps the Integer it receives, named severity, to the object Main.readSettingsWithInteger returns
 * for it, passing along the Main captured at creation.
 */
package ch.dorlavo.fx.guide.hsg;

import java.util.function.Function;

final class ReadSettingsIntegerFunction implements Function<Integer, Object> {

	private final Main main;

	private ReadSettingsIntegerFunction(Main main) {
		this.main = main;
	}

	public static Function<Integer, Object> create(Main main) {
		return new ReadSettingsIntegerFunction(main);
	}

	@Override
	public Object apply(Integer severity) {
		return Main.readSettingsWithInteger(this.main, severity);
	}

}// OF ReadSettingsIntegerFunction
