/*
 * Routes each action event, with a Slider fixed at creation, to
 * UIHelper._lambda$createPlaceGesturePane$23. It has the same shape as PlaceSliderResetHandler and
 * differs only in the helper it calls.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Slider;

final class PlaceSliderActionHandler implements EventHandler {

    private final Slider slider;

    private PlaceSliderActionHandler(Slider slider) {
        this.slider = slider;
    }

    public static EventHandler create(Slider slider) {
        return new PlaceSliderActionHandler(slider);
    }

    @Override
    public void handle(Event event) {
        // The event must be an ActionEvent or null, or this cast throws.
        UIHelper._lambda$createPlaceGesturePane$23(this.slider, (ActionEvent) event);
    }
}
