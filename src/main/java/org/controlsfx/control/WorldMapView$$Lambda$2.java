/*
 * Callback that, for each Location it is called with, returns the result of the static
 * WorldMapView._lambda$new$3 applied to the captured WorldMapView and that location.
 */
package org.controlsfx.control;

import javafx.util.Callback;

final class WorldMapView$$Lambda$2 implements Callback {
    private final WorldMapView arg$1;

    private WorldMapView$$Lambda$2(WorldMapView worldMapView) {
        this.arg$1 = worldMapView;
    }

    public static Callback lambdaFactory$(WorldMapView worldMapView) {
        return new WorldMapView$$Lambda$2(worldMapView);
    }

    @Override
    public Object call(Object obj) {
        // A null argument passes the cast unchanged, while a non-Location argument throws
        // ClassCastException.
        return WorldMapView._lambda$new$3(this.arg$1, (WorldMapView.Location) obj);
    }
}
