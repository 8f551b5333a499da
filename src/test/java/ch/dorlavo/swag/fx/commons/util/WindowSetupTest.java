/*
 * Checks that the copy constructor of WindowSetup yields an independent object: changing the
 * copy's width leaves the built original at 800, while the other four values carry over.
 */
package ch.dorlavo.swag.fx.commons.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WindowSetupTest {

    @Test
    public void aCopyOfTheBuiltSetupChangesAlone() {
        final WindowSetup defaults = new WindowSetup.Builder()
                .maximized(true).width(800).height(600).posX(10).posY(20).build();
        final WindowSetup copy = new WindowSetup(defaults);
        copy.setWidth(1024);

        assertTrue(copy.isMaximized());
        assertEquals(600, copy.getHeight(), 0.0);
        assertEquals(10, copy.getPosX(), 0.0);
        assertEquals(20, copy.getPosY(), 0.0);
        assertEquals(800, defaults.getWidth(), 0.0);
    }
}
