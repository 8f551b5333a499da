/*
 * Passes an OrientationService, paired with the Main captured at creation, to
 * Main.onStageShownWithOrientationService. It mirrors the hidden-stage consumer and differs only
 * in the Main method it calls.
 */
package ch.dorlavo.fx.guide.hsg;

import com.gluonhq.charm.down.plugins.OrientationService;

import java.util.function.Consumer;

final class OnStageShownOrientationServiceConsumer implements Consumer<OrientationService> {

	private final Main main;

	private OnStageShownOrientationServiceConsumer(Main main) {
		this.main = main;
	}

	/**
	 * Returns a new consumer per call, each holding its own Main.
	 */
	public static Consumer<OrientationService> create(Main main) {
		return new OnStageShownOrientationServiceConsumer(main);
	}

	@Override
	public void accept(OrientationService orientationService) {
		Main.onStageShownWithOrientationService(this.main, orientationService);
	}

}// OF OnStageShownOrientationServiceConsumer
