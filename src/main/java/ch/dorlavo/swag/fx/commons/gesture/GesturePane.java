package ch.dorlavo.swag.fx.commons.gesture;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/**
 * The GestureFX pane, with the switches for its scroll bars: an enabled bar shows as needed, a
 * disabled one never.
 */
public class GesturePane extends net.kurobako.gesturefx.GesturePane {

    private final BooleanProperty hBarEnabled = new SimpleBooleanProperty(this, "hBarEnabled", true);
    private final BooleanProperty vBarEnabled = new SimpleBooleanProperty(this, "vBarEnabled", true);

    public GesturePane() {
        super();
        hbarPolicyProperty().bind(Bindings.when(hBarEnabled).then(ScrollBarPolicy.AS_NEEDED).otherwise(ScrollBarPolicy.NEVER));
        vbarPolicyProperty().bind(Bindings.when(vBarEnabled).then(ScrollBarPolicy.AS_NEEDED).otherwise(ScrollBarPolicy.NEVER));
    }

    public BooleanProperty hBarEnabledProperty() {
        return hBarEnabled;
    }

    public BooleanProperty vBarEnabledProperty() {
        return vBarEnabled;
    }
}
