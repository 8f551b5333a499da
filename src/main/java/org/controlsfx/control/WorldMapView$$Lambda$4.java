/*
 * Handles mouse events for one Country by calling the static WorldMapView._lambda$null$0 with the
 * WorldMapView and Country captured at construction, plus the event.
 */
package org.controlsfx.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class WorldMapView$$Lambda$4 implements EventHandler {
    private final WorldMapView arg$1;
    private final WorldMapView.Country arg$2;

    private WorldMapView$$Lambda$4(WorldMapView worldMapView, WorldMapView.Country country) {
        this.arg$1 = worldMapView;
        this.arg$2 = country;
    }

    /**
     * Each call builds a new handler, so the view and country stay fixed for the life of that
     * handler.
     */
    public static EventHandler lambdaFactory$(WorldMapView worldMapView, WorldMapView.Country country) {
        return new WorldMapView$$Lambda$4(worldMapView, country);
    }

    @Override
    public void handle(Event event) {
        // The event is cast to MouseEvent, so this handler may only receive mouse events; any
        // other event type throws ClassCastException.
        WorldMapView._lambda$null$0(this.arg$1, this.arg$2, (MouseEvent) event);
    }
}
