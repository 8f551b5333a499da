/*
 * On each action event, passes the Slider captured at creation and the event to
 * UIHelper._lambda$createPlaceGesturePane$24.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Slider;

final class PlaceSliderResetHandler implements EventHandler {

    private final Slider slider;

    private PlaceSliderResetHandler(Slider slider) {
        this.slider = slider;
    }

    public static EventHandler create(Slider slider) {
        return new PlaceSliderResetHandler(slider);
    }

    @Override
    public void handle(Event event) {
        // The event must be an ActionEvent or null, or this cast throws ClassCastException.
        UIHelper._lambda$createPlaceGesturePane$24(this.slider, (ActionEvent) event);
    }
}
