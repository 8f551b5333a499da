/*
 * Passes a StorageService, together with the BaseInjectorConfig captured at creation, to
 * Main.extendInjectionConfigurationWithStorageService. Because the config cannot change after
 * construction, repeated calls reach one configuration.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.inject.BaseInjectorConfig;

import com.gluonhq.charm.down.plugins.StorageService;

import java.util.function.Consumer;

final class ExtendInjectionConfigurationStorageServiceConsumer implements Consumer<StorageService> {

	private final BaseInjectorConfig config;

	private ExtendInjectionConfigurationStorageServiceConsumer(BaseInjectorConfig config) {
		this.config = config;
	}

	/**
	 * A new consumer per call, each holding its own config reference.
	 */
	public static Consumer<StorageService> create(BaseInjectorConfig config) {
		return new ExtendInjectionConfigurationStorageServiceConsumer(config);
	}

	@Override
	public void accept(StorageService storageService) {
		Main.extendInjectionConfigurationWithStorageService(this.config, storageService);
	}

}// OF ExtendInjectionConfigurationStorageServiceConsumer
