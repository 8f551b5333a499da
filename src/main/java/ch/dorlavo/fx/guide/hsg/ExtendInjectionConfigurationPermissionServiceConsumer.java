/*
 * Hands a PermissionService, along with the BaseInjectorConfig bound at creation, to
 * Main.extendInjectionConfigurationWithPermissionService. Since the config field is final, one
 * consumer instance always applies permissions to the same configuration.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.inject.BaseInjectorConfig;

import com.gluonhq.charm.down.plugins.PermissionService;

import java.util.function.Consumer;

final class ExtendInjectionConfigurationPermissionServiceConsumer implements Consumer<PermissionService> {

	private final BaseInjectorConfig config;

	private ExtendInjectionConfigurationPermissionServiceConsumer(BaseInjectorConfig config) {
		this.config = config;
	}

	/**
	 * A separate consumer per call keeps configs from being mixed between callers.
	 */
	public static Consumer<PermissionService> create(BaseInjectorConfig config) {
		return new ExtendInjectionConfigurationPermissionServiceConsumer(config);
	}

	@Override
	public void accept(PermissionService permissionService) {
		Main.extendInjectionConfigurationWithPermissionService(this.config, permissionService);
	}

}// OF ExtendInjectionConfigurationPermissionServiceConsumer
