/*
 * Relays a VersionService, paired with the Main captured at creation, to
 * Main.extendInjectionConfigurationWithMainVersionService. Unlike the config-bound version
 * consumer, it carries the Main itself.
 */
package ch.dorlavo.fx.guide.hsg;

import com.gluonhq.charm.down.plugins.VersionService;

import java.util.function.Consumer;

final class ExtendInjectionConfigurationMainVersionServiceConsumer implements Consumer<VersionService>{
	
	private final Main main;
	
	private ExtendInjectionConfigurationMainVersionServiceConsumer(Main main) {
		this.main = main;
	}
	
	/**
	 * Builds a new consumer per call, each holding the given Main.
	 */
	public static Consumer<VersionService> create(Main main){
		return new ExtendInjectionConfigurationMainVersionServiceConsumer(main);
	}

	@Override
	public void accept(VersionService versionService) {
		Main.extendInjectionConfigurationWithMainVersionService(this.main, versionService);
	}

}// OF ExtendInjectionConfigurationMainVersionServiceConsumer
