/*
 * Relays a VersionService, along with the BaseInjectorConfig captured at creation, to
 * Main.extendInjectionConfigurationWithVersionService. Its sibling hands over the Main instead;
 * this one carries the config.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.inject.BaseInjectorConfig;

import com.gluonhq.charm.down.plugins.VersionService;

import java.util.function.Consumer;

final class ExtendInjectionConfigurationVersionServiceConsumer implements Consumer<VersionService> {

	private final BaseInjectorConfig config;

	private ExtendInjectionConfigurationVersionServiceConsumer(BaseInjectorConfig config) {
		this.config = config;
	}

	/**
	 * Returns a fresh consumer on every call, bound to the config passed in.
	 */
	public static Consumer<VersionService> create(BaseInjectorConfig config) {
		return new ExtendInjectionConfigurationVersionServiceConsumer(config);
	}

	@Override
	public void accept(VersionService versionService) {
		Main.extendInjectionConfigurationWithVersionService(this.config, versionService);
	}

}// OF ExtendInjectionConfigurationVersionServiceConsumer
