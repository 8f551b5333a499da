/*
 * Relays a SettingsService, paired with the BaseInjectorConfig captured at creation, to
 * Main.extendInjectionConfigurationWithSettingsService. The final config field means all accept
 * calls on one instance target the same configuration.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.inject.BaseInjectorConfig;

import com.gluonhq.charm.down.plugins.SettingsService;

import java.util.function.Consumer;

final class ExtendInjectionConfigurationSettingsServiceConsumer implements Consumer<SettingsService> {

	private final BaseInjectorConfig config;

	private ExtendInjectionConfigurationSettingsServiceConsumer(BaseInjectorConfig config) {
		this.config = config;
	}

	/**
	 * Builds a distinct consumer for each config given, so none is shared.
	 */
	public static Consumer<SettingsService> create(BaseInjectorConfig config) {
		return new ExtendInjectionConfigurationSettingsServiceConsumer(config);
	}

	@Override
	public void accept(SettingsService settingsService) {
		Main.extendInjectionConfigurationWithSettingsService(this.config, settingsService);
	}

}// OF ExtendInjectionConfigurationSettingsServiceConsumer
