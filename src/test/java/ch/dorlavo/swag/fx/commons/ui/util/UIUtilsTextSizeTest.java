/*
 * Tests UIUtils.handleTextSizeChange, which scales text by a level relative to a base size. A node
 * with FontData gets a font size computed from its stored size and loses its size style class. A
 * node whose user data is a size class name instead swaps its current class for the class of the
 * new level. getAllNodes with true collects only the nodes that can be resized.
 */
package ch.dorlavo.swag.fx.commons.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.model.FontData;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.junit.Test;

public class UIUtilsTextSizeTest {

    @Test
    public void textSizeLevelsScaleFromTheBaseSize() throws Exception {
        FxTestSupport.runFx(() -> {
            Label text = new Label("text");
            FontData data = new FontData();
            data.setSize(12d);
            text.setUserData(data);
            text.getStyleClass().add("content-text-default");
            Label fixed = new Label("fixed");
            VBox box = new VBox(new VBox(text), fixed);

            // Only the label with FontData counts; "fixed" and the boxes are left out.
            Node[] resizable = UIUtils.getAllNodes(box, true).toArray(new Node[0]);
            assertEquals(1, resizable.length);

            // From base 12, level 1 gives 14, level 2 gives 16 and level -1 gives 10, so each
            // level adds 2 points.
            UIUtils.handleTextSizeChange(null, 1, resizable);
            assertEquals(14, text.getFont().getSize(), 0.01);
            assertFalse(text.getStyleClass().contains("content-text-default"));
            // scaled from the base again, not from the last size
            UIUtils.handleTextSizeChange(null, 2, resizable);
            assertEquals(16, text.getFont().getSize(), 0.01);
            UIUtils.handleTextSizeChange(null, -1, resizable);
            assertEquals(10, text.getFont().getSize(), 0.01);
            // the initial size wins over the new value
            UIUtils.handleTextSizeChange(0, 2, resizable);
            assertEquals(12, text.getFont().getSize(), 0.01);
        });
    }

    @Test
    public void aSizeClassGivenAsUserDataIsScaledByClass() throws Exception {
        FxTestSupport.runFx(() -> {
            Label text = new Label("text");
            text.setUserData("content-text-small");
            text.getStyleClass().addAll("white", "content-text-small");
            new VBox(text);

            UIUtils.handleTextSizeChange(null, 1, text);
            // "label" is Label's own class and "white" is kept; level 1 moves small to default and
            // level -1 moves small to xsmall, so each step starts from the class in the user data.
            assertEquals(List.of("label", "white", "content-text-default"), text.getStyleClass());
            UIUtils.handleTextSizeChange(null, -1, text);
            assertEquals(List.of("label", "white", "content-text-xsmall"), text.getStyleClass());
        });
    }
}
