/*
 * Checks on the FX thread which handlers a MenuBackButton runs on each click. The selected handler
 * runs every time, followed by the menu or back handler for the glyph shown.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.FxTestSupport;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuBackButtonTest {

    @Test
    public void aClickRunsTheHandlerOfTheGlyphShown() throws Exception {
        FxTestSupport.runFx(() -> {
            final List<String> calls = new ArrayList<>();
            final MenuBackButton button = new MenuBackButton();
            button.setOnSelected(e -> calls.add("selected"));
            button.setOnMenuSelected(e -> calls.add("menu"));
            button.setOnBackSelected(e -> calls.add("back"));
            final List<Node> glyphs = ((StackPane) button.getGraphic()).getChildren();

            // With the menu glyph, child 0, showing, a click runs selected and then menu.
            button.fire();
            assertTrue(glyphs.get(0).isVisible());
            assertFalse(glyphs.get(1).isVisible());

            // showBack switches to the back glyph, which is made of children 1 and 2.
            button.showBack();
            button.fire();
            assertFalse(glyphs.get(0).isVisible());
            assertTrue(glyphs.get(1).isVisible() && glyphs.get(2).isVisible());

            // toggle goes back to the menu glyph, and with its handler cleared only selected runs.
            button.toggle();
            button.setOnMenuSelected(null);
            button.fire();
            assertEquals(List.of("selected", "menu", "selected", "back", "selected"), calls);
        });
    }
}
