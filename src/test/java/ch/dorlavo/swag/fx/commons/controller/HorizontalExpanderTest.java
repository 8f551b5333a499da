/*
 * Expands a 200-wide region in an HBox over its neighbours with a HorizontalExpander, then shrinks
 * it back. It checks the region's size and position and the neighbours' state at each stage. The
 * animation runs on its own timing, so the test sleeps between FX-thread checks: 300 ms to land
 * mid-animation, then well past the 500 ms duration for each step to finish.
 */
package ch.dorlavo.swag.fx.commons.controller;

import ch.dorlavo.swag.fx.commons.FxTestSupport;

import javafx.scene.Scene;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.util.Duration;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HorizontalExpanderTest {

    private static Region region(double width) {
        final Region region = new Region();
        region.setPrefWidth(width);
        return region;
    }

    @Test
    public void expandsOverTheNeighboursAndShrinksBack() throws Exception {
        final Region left = region(40);
        final Region left2 = region(60);
        final Region node = region(200);
        final Region right = region(50);
        final HorizontalExpander expander = FxTestSupport.onFx(() -> {
            final HBox box = new HBox(5, left, left2, node, right);
            new Scene(box, 500, 50);
            box.layout();
            final HorizontalExpander e = new HorizontalExpander(node, 5d);
            // Two neighbours on the left, 40 and 60 wide, and one on the right, 50 wide, are
            // covered by the expansion.
            e.addLeftNode(left, left2);
            e.addRightNode(right);
            e.setDuration(Duration.millis(500));
            e.expand(true);
            return e;
        });
        Thread.sleep(300);
        // still expanding: the fade and the resizing each take the set duration
        FxTestSupport.runFx(() -> assertTrue(node.getPrefWidth() < 360));
        Thread.sleep(1200);
        FxTestSupport.runFx(() -> {
            // node, the regions and the gaps between the regions: 200 + 150 + 2 * 5
            assertEquals(360, node.getPrefWidth(), 0.0);
            assertTrue(left.isDisabled() && right.isDisabled());
            // Covered neighbours are disabled and taken out of layout.
            assertFalse(left.isManaged());
            expander.expand(false);
        });
        Thread.sleep(1500);
        FxTestSupport.runFx(() -> {
            // Collapsing restores the 200 width, no shift, and enabled neighbours at full opacity.
            assertEquals(200, node.getPrefWidth(), 0.0);
            assertEquals(0, node.getTranslateX(), 0.0);
            assertFalse(left.isDisabled() || right.isDisabled());
            assertEquals(1, left.getOpacity(), 0.0);
        });
    }
}
