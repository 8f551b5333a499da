/*
 * Gives an Injector to Main.readSettingsFromInjector and returns the resulting object. Stateless,
 * so one instance built at class load is shared.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.inject.Injector;

import java.util.function.Function;

final class ReadSettingsInjectorFunction implements Function<Injector, Object> {

	private static final ReadSettingsInjectorFunction instance = new ReadSettingsInjectorFunction();

	private ReadSettingsInjectorFunction() {
	}

	/**
	 * Returns the shared instance each time.
	 */
	public static Function<Injector, Object> create() {
		return instance;
	}

	@Override
	public Object apply(Injector injector) {
		return Main.readSettingsFromInjector(injector);
	}

}// OF ReadSettingsInjectorFunction
