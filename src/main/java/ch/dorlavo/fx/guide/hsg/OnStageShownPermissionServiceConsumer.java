/*
 * Forwards a PermissionService to Main.onStageShownWithPermissionService without any captured
 * context. Being stateless, it is shared through one eagerly built instance.
 */
package ch.dorlavo.fx.guide.hsg;

import com.gluonhq.charm.down.plugins.PermissionService;

import java.util.function.Consumer;

final class OnStageShownPermissionServiceConsumer implements Consumer<PermissionService> {

	private static final OnStageShownPermissionServiceConsumer instance = new OnStageShownPermissionServiceConsumer();

	private OnStageShownPermissionServiceConsumer() {
	}

	/**
	 * Always returns the same shared instance.
	 */
	public static Consumer<PermissionService> create() {
		return instance;
	}

	@Override
	public void accept(PermissionService permissionService) {
		Main.onStageShownWithPermissionService(permissionService);
	}

}// OF OnStageShownPermissionServiceConsumer
