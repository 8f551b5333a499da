package ch.dorlavo.swag.fx.commons.ui.util;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.Property;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Writes a changed text into a property, converted to the property's type. Only
 * <b>IntegerProperty</b>, <b>DoubleProperty</b> and <b>StringProperty</b> are supported. A text
 * that is no number leaves a number property unchanged.
 */
public class TextChangeListener implements ChangeListener<String> {

    private final Property<?> property;

    public TextChangeListener(Property<?> property) {
        this.property = property;
    }

    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue,
            String newValue) {
        try {
            if (property instanceof IntegerProperty) {
                ((IntegerProperty) property).set(Integer.parseInt(newValue.trim()));
            } else if (property instanceof DoubleProperty) {
                ((DoubleProperty) property).set(Double.parseDouble(newValue.trim()));
            } else if (property instanceof StringProperty) {
                ((StringProperty) property).set(newValue);
            }
        } catch (NumberFormatException e) {
            // the text is no number (yet), the property keeps its value
        }
    }
}
