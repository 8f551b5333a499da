/*
 * Checks that listFromString turns each line into a Text followed by a LineBreakText, so
 * "Opening\n10 - 17 h\n" with two lines gives four nodes, the last a break from the trailing
 * newline. It also checks that null gives an empty list.
 */
package ch.dorlavo.swag.fx.commons.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.control.LineBreakText;

import java.util.List;

import javafx.scene.text.Text;

import org.junit.Test;

public class TextFlowServiceImplTest {

    @Test
    public void linesBecomeTextsSeparatedByLineBreaks() throws Exception {
        List<Text> nodes = FxTestSupport.onFx(() -> new TextFlowServiceImpl().listFromString("Opening\n10 - 17 h\n"));
        assertEquals(4, nodes.size());
        assertEquals("Opening", nodes.get(0).getText());
        assertTrue(nodes.get(1) instanceof LineBreakText);
        assertEquals("10 - 17 h", nodes.get(2).getText());
        assertTrue(nodes.get(3) instanceof LineBreakText);
        assertTrue(new TextFlowServiceImpl().listFromString(null).isEmpty());
    }
}
