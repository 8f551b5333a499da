/*
 * Pairs an AtomicBoolean with a Slider and sends each change to
 * UIHelper._lambda$createPlaceGesturePane$25, with the old and new values cast to Number. It
 * matches PlaceGestureZoomListener in form, taking a Slider where that class takes a GesturePane.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import java.util.concurrent.atomic.AtomicBoolean;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Slider;

final class PlaceSliderChangeListener implements ChangeListener {

    /**
     * The flag is held by reference, so if the same object is given to more than one listener,
     * each helper call sees its current state.
     */
    private final AtomicBoolean flag;
    private final Slider slider;

    private PlaceSliderChangeListener(AtomicBoolean flag, Slider slider) {
        this.flag = flag;
        this.slider = slider;
    }

    public static ChangeListener create(AtomicBoolean flag, Slider slider) {
        return new PlaceSliderChangeListener(flag, slider);
    }

    @Override
    public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {
        UIHelper._lambda$createPlaceGesturePane$25(this.flag, this.slider, observableValue, (Number) oldValue, (Number) newValue);
    }
}
