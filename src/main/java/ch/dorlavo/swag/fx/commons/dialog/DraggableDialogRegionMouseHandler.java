/*
 * Forwards each mouse event, together with both the dialog and the Region given to create, to
 * SimpleDialog._lambda$initDraggable$31.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

final class DraggableDialogRegionMouseHandler implements EventHandler {
	private final SimpleDialog dialog;
	private final Region region;

	private DraggableDialogRegionMouseHandler(SimpleDialog dialog, Region region) {
		this.dialog = dialog;
		this.region = region;
	}

	/**
	 * Both references are kept as given in final fields, so each handler stays tied to one dialog
	 * and one region.
	 */
	public static EventHandler create(SimpleDialog dialog, Region region) {
		return new DraggableDialogRegionMouseHandler(dialog, region);
	}

	@Override
	public void handle(Event event) {
		SimpleDialog._lambda$initDraggable$31(dialog, region, (MouseEvent)event);
	}
}
