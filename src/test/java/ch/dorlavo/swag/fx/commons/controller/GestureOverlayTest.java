/*
 * Shows a 400 x 400 region in a GestureOverlay over a 400 x 400 scene and fires the magnify
 * button. It then reads back the zoom and the scroll-bar policies of the GesturePane that the
 * overlay puts first in its stack. CSS and layout are applied before reading so the pane has its
 * size. The results return in an Object array to be checked off the FX thread.
 */
package ch.dorlavo.swag.fx.commons.controller;

import static org.junit.Assert.assertEquals;

import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.gesture.GesturePane;

import javafx.scene.Scene;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import net.kurobako.gesturefx.GesturePane.ScrollBarPolicy;

import org.junit.Test;

public class GestureOverlayTest {

    @Test
    public void magnifyZoomsInAndTheScrollBarsComeWithIt() throws Exception {
        Object[] seen = FxTestSupport.onFx(() -> {
            StackPane overlayPane = new StackPane();
            new Scene(overlayPane, 400, 400);
            GestureOverlay overlay = new GestureOverlay(overlayPane);
            Region node = new Region();
            node.setPrefSize(400, 400);
            overlay.show(node);
            overlayPane.applyCss();
            overlayPane.layout();
            GesturePane pane = (GesturePane) overlay.getStack().getChildren().get(0);
            ScrollBarPolicy before = pane.getHbarPolicy();

            // Magnify is expected to double the scale to 2.0 and switch both bars from NEVER to
            // AS_NEEDED.
            overlay.getMagnify().fire();

            return new Object[] {before, pane.getCurrentScale(), pane.getHbarPolicy(), pane.getVbarPolicy()};
        });
        assertEquals(ScrollBarPolicy.NEVER, seen[0]);
        assertEquals(2.0, (Double) seen[1], 1e-9);
        assertEquals(ScrollBarPolicy.AS_NEEDED, seen[2]);
        assertEquals(ScrollBarPolicy.AS_NEEDED, seen[3]);
    }
}
