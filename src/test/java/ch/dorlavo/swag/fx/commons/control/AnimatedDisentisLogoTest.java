/*
 * Checks that the logo's blinking animation changes the fill of its segments. It also checks that,
 * once blinking stops, setting the segment colour repaints the shapes at children 2 to 5.
 * Construction and every property read run on the FX thread through FxTestSupport.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.FxTestSupport;

import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Shape;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class AnimatedDisentisLogoTest {

    @Test
    public void blinkingFadesTheSegmentsAndTheirColourFollowsTheProperty() throws Exception {
        final AnimatedDisentisLogo logo = FxTestSupport.onFx(() -> {
            final AnimatedDisentisLogo l = new AnimatedDisentisLogo();
            l.resize(100, 100);
            l.startBlinking(true);
            return l;
        });
        final Paint red = logo.getSegmentColor();
        Paint fill = red;
        // Polls up to 100 times, 10 ms apart, until the fill of child 2 differs from the starting
        // segment colour, because the animation runs on its own timing.
        for (int i = 0; i < 100 && red.equals(fill); i++) {
            Thread.sleep(10);
            fill = FxTestSupport.onFx(() -> ((Shape) logo.getChildren().get(2)).getFill());
        }
        assertNotEquals(red, fill);

        FxTestSupport.runFx(() -> {
            logo.stopBlinking();
            logo.setSegmentColor(Color.BLUE);
            for (int i = 2; i < 6; i++) {
                assertEquals(Color.BLUE, ((Shape) logo.getChildren().get(i)).getFill());
            }
        });
    }
}
