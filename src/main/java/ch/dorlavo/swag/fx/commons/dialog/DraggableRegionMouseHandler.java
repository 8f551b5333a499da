/*
 * Forwards each mouse event, together with the Region given to create, to
 * SimpleDialog._lambda$initDraggable$32; no dialog is involved.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

final class DraggableRegionMouseHandler implements EventHandler {
	private final Region region;

	private DraggableRegionMouseHandler(Region region) {
		this.region = region;
	}

	public static EventHandler create(Region region) {
		return new DraggableRegionMouseHandler(region);
	}

	@Override
	public void handle(Event event) {
		// The raw event is cast to MouseEvent; other event types throw ClassCastException here.
		SimpleDialog._lambda$initDraggable$32(region, (MouseEvent)event);
	}
}
