/*
 * Forwards a VersionService to Main.onStageShownWithVersionService. It captures nothing, so one
 * instance, built when the class loads, serves all callers.
 */
package ch.dorlavo.fx.guide.hsg;

import com.gluonhq.charm.down.plugins.VersionService;

import java.util.function.Consumer;

final class OnStageShownVersionServiceConsumer implements Consumer<VersionService> {

	private static final OnStageShownVersionServiceConsumer instance = new OnStageShownVersionServiceConsumer();

	private OnStageShownVersionServiceConsumer() {
	}

	/**
	 * Returns that one shared object on every call.
	 */
	public static Consumer<VersionService> create() {
		return instance;
	}

	@Override
	public void accept(VersionService versionService) {
		Main.onStageShownWithVersionService(versionService);
	}

}// OF OnStageShownVersionServiceConsumer
