/*
 * Checks that the field's text is shared both ways with its inner TextField. It also checks that
 * setting the right node twice leaves two children, with the latest node second.
 */
package ch.dorlavo.swag.fx.commons.control;

import static org.junit.Assert.assertEquals;

import ch.dorlavo.swag.fx.commons.FxTestSupport;

import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

import org.junit.Test;

public class ExtendedTextFieldTest {

    @Test
    public void theTextIsThatOfItsTextFieldAndTheRightSlotHoldsOneNode() throws Exception {
        List<Object> seen = FxTestSupport.onFx(() -> {
            ExtendedTextField field = new ExtendedTextField();
            field.setText("Rembrandt");
            String inField = field.getTextField().getText();
            field.getTextField().setText("Klee");
            String typed = field.textProperty().get();

            Button search = new Button();
            HBox buttons = new HBox();
            field.setRight(search);
            // Replaces the search button rather than adding to it, so the child count stays at
            // two.
            field.setRight(buttons);
            return List.of(inField, typed, field.getChildren().size(), field.getChildren().get(1) == buttons);
        });
        assertEquals(List.of("Rembrandt", "Klee", 2, true), seen);
    }
}
