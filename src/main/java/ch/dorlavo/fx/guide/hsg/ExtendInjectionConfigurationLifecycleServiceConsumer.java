/*
 * Relays a LifecycleService, together with the BaseInjectorConfig captured at creation, to
 * Main.extendInjectionConfigurationWithLifecycleService. Because the config is final, every accept
 * call on one instance works against the same configuration.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.inject.BaseInjectorConfig;

import com.gluonhq.charm.down.plugins.LifecycleService;

import java.util.function.Consumer;

final class ExtendInjectionConfigurationLifecycleServiceConsumer implements Consumer<LifecycleService> {

	private final BaseInjectorConfig config;

	private ExtendInjectionConfigurationLifecycleServiceConsumer(BaseInjectorConfig config) {
		this.config = config;
	}

	/**
	 * Returns a new consumer on each call, so different configs never share a consumer.
	 */
	public static Consumer<LifecycleService> create(BaseInjectorConfig config) {
		return new ExtendInjectionConfigurationLifecycleServiceConsumer(config);
	}

	@Override
	public void accept(LifecycleService lifecycleService) {
		Main.extendInjectionConfigurationWithLifecycleService(this.config, lifecycleService);
	}

}// OF ExtendInjectionConfigurationLifecycleServiceConsumer
