/*
 * Hands an Injector to Main.extendInjectionConfigurationInjectorFunction and returns whatever
 * object that call yields. It holds no state, so one shared instance serves every caller.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.inject.Injector;

import java.util.function.Function;

final class ExtendInjectionConfigurationInjectorFunction implements Function<Injector, Object> {

	/**
	 * Created once at class load. create returns this same object every time.
	 */
	private static final ExtendInjectionConfigurationInjectorFunction instance = new ExtendInjectionConfigurationInjectorFunction();

	private ExtendInjectionConfigurationInjectorFunction() {
	}

	public static Function<Injector, Object> create() {
		return instance;
	}

	@Override
	public Object apply(Injector injector) {
		return Main.extendInjectionConfigurationInjectorFunction(injector);
	}

}// OF ExtendInjectionConfigurationInjectorFunction
