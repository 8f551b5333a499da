/*
 * Handles mouse events for one Location by calling the static WorldMapView._lambda$null$2 with the
 * WorldMapView and Location captured at construction, plus the event.
 */
package org.controlsfx.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class WorldMapView$$Lambda$3 implements EventHandler {
    private final WorldMapView arg$1;
    private final WorldMapView.Location arg$2;

    private WorldMapView$$Lambda$3(WorldMapView worldMapView, WorldMapView.Location location) {
        this.arg$1 = worldMapView;
        this.arg$2 = location;
    }

    /**
     * Each call builds a new handler, so the view and location stay fixed for the life of that
     * handler.
     */
    public static EventHandler lambdaFactory$(WorldMapView worldMapView, WorldMapView.Location location) {
        return new WorldMapView$$Lambda$3(worldMapView, location);
    }

    @Override
    public void handle(Event event) {
        // The event is cast to MouseEvent, so this handler may only receive mouse events; any
        // other event type throws ClassCastException.
        WorldMapView._lambda$null$2(this.arg$1, this.arg$2, (MouseEvent) event);
    }
}
