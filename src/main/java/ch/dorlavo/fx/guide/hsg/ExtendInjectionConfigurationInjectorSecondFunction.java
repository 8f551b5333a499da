/*
 * Gives an Injector to Main.extendInjectionConfigurationInjectorSecondFunction and returns the
 * object that call produces. With no fields to vary, a single eagerly built instance is shared.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.inject.Injector;

import java.util.function.Function;

final class ExtendInjectionConfigurationInjectorSecondFunction implements Function<Injector, Object> {

	private static final ExtendInjectionConfigurationInjectorSecondFunction instance = new ExtendInjectionConfigurationInjectorSecondFunction();

	private ExtendInjectionConfigurationInjectorSecondFunction() {
	}

	/**
	 * Always returns the same instance; callers get no fresh object and need none.
	 */
	public static Function<Injector, Object> create() {
		return instance;
	}

	@Override
	public Object apply(Injector injector) {
		return Main.extendInjectionConfigurationInjectorSecondFunction(injector);
	}

}// OF ExtendInjectionConfigurationInjectorSecondFunction
