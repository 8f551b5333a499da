/*
 * Checks UIUtils text field bindings against a Dirtyable controller that records each Dirty marker
 * it receives, in order.
 */
package ch.dorlavo.swag.fx.commons.ui.util;

import ch.dorlavo.swag.fx.commons.FxTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UIUtilsBindingTest {

    /**
     * A single-value enum used as the Dirty marker passed to the bindings.
     */
    private enum Part implements Dirty {
        SIZE
    }

    private final List<Dirty> marked = new ArrayList<>();

    /**
     * Appends every marker of every call, so repeated marks show up as repeated entries.
     */
    private final Dirtyable controller = dirty -> marked.addAll(Arrays.asList(dirty));

    @Test
    public void aBoundTextFieldWritesNumbersIntoThePropertyAndMarksDirty() throws Exception {
        FxTestSupport.runFx(() -> {
            final IntegerProperty size = new SimpleIntegerProperty(5);
            final TextField field = new TextField();
            UIUtils.bindIntText(controller, Part.SIZE, field, size);
            assertEquals("5", field.getText());
            // Writing the initial value into the field does not mark dirty.
            assertEquals(0, marked.size());

            // " 7" is read as 7 despite the leading space; "seven" leaves the property at 7 but
            // still marks dirty, which gives two marks.
            field.setText(" 7");
            field.setText("seven");
            assertEquals(7, size.get());
            assertEquals(List.of(Part.SIZE, Part.SIZE), marked);
        });
    }

    @Test
    public void aBindingFollowsTheTextAndMarksDirtyOnChange() throws Exception {
        FxTestSupport.runFx(() -> {
            final TextField field = new TextField("1.5");
            // The binding takes the initial text 1.5 without marking dirty, then follows each edit
            // and marks once per change.
            final DoubleBinding value = UIUtils.bindDouble(controller, field, Part.SIZE);
            assertEquals(1.5, value.get(), 0.0);
            assertEquals(0, marked.size());

            field.setText("2.5");
            assertEquals(2.5, value.get(), 0.0);
            assertEquals(List.of(Part.SIZE), marked);
        });
    }
}
