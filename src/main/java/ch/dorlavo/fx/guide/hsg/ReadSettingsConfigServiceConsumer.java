/*
 * Passes a ConfigService to Main.readSettingsWithConfigService. The class has no fields, so create
 * always hands out one shared, eagerly built instance.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.config.ConfigService;

import java.util.function.Consumer;

final class ReadSettingsConfigServiceConsumer implements Consumer<ConfigService> {

	private static final ReadSettingsConfigServiceConsumer instance = new ReadSettingsConfigServiceConsumer();

	private ReadSettingsConfigServiceConsumer() {
	}

	/**
	 * Same object on every call.
	 */
	public static Consumer<ConfigService> create() {
		return instance;
	}

	@Override
	public void accept(ConfigService configService) {
		Main.readSettingsWithConfigService(configService);
	}

}// OF ReadSettingsConfigServiceConsumer
