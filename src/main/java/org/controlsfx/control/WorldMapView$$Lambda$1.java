/*
 * Callback that, for each Country it is called with, returns the result of the static
 * WorldMapView._lambda$new$1 applied to the captured WorldMapView and that country.
 */
package org.controlsfx.control;

import javafx.util.Callback;

final class WorldMapView$$Lambda$1 implements Callback {
    private final WorldMapView arg$1;

    private WorldMapView$$Lambda$1(WorldMapView worldMapView) {
        this.arg$1 = worldMapView;
    }

    public static Callback lambdaFactory$(WorldMapView worldMapView) {
        return new WorldMapView$$Lambda$1(worldMapView);
    }

    @Override
    public Object call(Object obj) {
        // A null argument passes the cast unchanged, while a non-Country argument throws
        // ClassCastException.
        return WorldMapView._lambda$new$1(this.arg$1, (WorldMapView.Country) obj);
    }
}
