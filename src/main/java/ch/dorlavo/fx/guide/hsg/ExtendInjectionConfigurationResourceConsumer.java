/*
 * Passes each Resource it receives, with the Main captured at creation, to
 * Main.extendInjectionConfigurationWithResource. Each consumer is tied to a single Main.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.resource.Resource;

import java.util.function.Consumer;

final class ExtendInjectionConfigurationResourceConsumer implements Consumer<Resource> {

	private final Main main;

	private ExtendInjectionConfigurationResourceConsumer(Main main) {
		this.main = main;
	}

	/**
	 * Returns a new instance every call.
	 */
	public static Consumer<Resource> create(Main main) {
		return new ExtendInjectionConfigurationResourceConsumer(main);
	}

	@Override
	public void accept(Resource resource) {
		Main.extendInjectionConfigurationWithResource(this.main, resource);
	}

}// OF ExtendInjectionConfigurationResourceConsumer
