/*
 * Forwards each change to UIHelper._lambda$createPlaceGesturePane$22, with an AtomicBoolean and a
 * GesturePane stored at creation. The observable that fired is passed through as well, so the
 * helper knows which source changed.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.gesture.GesturePane;

import java.util.concurrent.atomic.AtomicBoolean;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PlaceGestureZoomListener implements ChangeListener {

    /**
     * The AtomicBoolean is handed over as the object, not a snapshot, so the helper sees its state
     * at the moment of the change.
     */
    private final AtomicBoolean flag;
    private final GesturePane pane;

    private PlaceGestureZoomListener(AtomicBoolean flag, GesturePane pane) {
        this.flag = flag;
        this.pane = pane;
    }

    public static ChangeListener create(AtomicBoolean flag, GesturePane pane) {
        return new PlaceGestureZoomListener(flag, pane);
    }

    @Override
    public void changed(ObservableValue observableValue, Object oldScale, Object newScale) {
        // The old and new values are cast to Number, so this listener only suits observables
        // holding numbers.
        UIHelper._lambda$createPlaceGesturePane$22(this.flag, this.pane, observableValue, (Number) oldScale, (Number) newScale);
    }
}
