/*
 * Hands an OrientationService, together with the Main captured at creation, to
 * Main.onStageHiddenWithOrientationService. It is the hidden-stage counterpart of the shown-stage
 * orientation consumer.
 */
package ch.dorlavo.fx.guide.hsg;

import com.gluonhq.charm.down.plugins.OrientationService;

import java.util.function.Consumer;

final class OnStageHiddenOrientationServiceConsumer implements Consumer<OrientationService> {

	private final Main main;

	private OnStageHiddenOrientationServiceConsumer(Main main) {
		this.main = main;
	}

	/**
	 * Each call returns a new consumer bound to the given Main.
	 */
	public static Consumer<OrientationService> create(Main main) {
		return new OnStageHiddenOrientationServiceConsumer(main);
	}

	@Override
	public void accept(OrientationService orientationService) {
		Main.onStageHiddenWithOrientationService(this.main, orientationService);
	}

}// OF OnStageHiddenOrientationServiceConsumer
