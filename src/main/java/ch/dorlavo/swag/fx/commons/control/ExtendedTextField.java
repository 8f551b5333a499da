package ch.dorlavo.swag.fx.commons.control;

import javafx.beans.property.StringProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * A TextField with a slot on its right for further nodes, e.g. search and clear buttons. The text
 * accessors are those of the TextField.
 */
public class ExtendedTextField extends HBox {

    private static final String SC_EXTENDED_TEXT_FIELD = "extended-text-field";

    private final TextField textField = new TextField();
    private Node right;

    public ExtendedTextField() {
        getStyleClass().add(SC_EXTENDED_TEXT_FIELD);
        setAlignment(Pos.CENTER_LEFT);

        textField.setMaxWidth(Double.MAX_VALUE);
        HBox.setHgrow(textField, Priority.ALWAYS);
        getChildren().add(textField);
    }

    public TextField getTextField() {
        return textField;
    }

    /**
     * Replaces the node on the right of the field; null leaves the field alone.
     */
    public void setRight(Node node) {
        if (right != null) {
            getChildren().remove(right);
        }
        right = node;
        if (node != null) {
            getChildren().add(node);
        }
    }

    public String getText() {
        return textField.getText();
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public StringProperty textProperty() {
        return textField.textProperty();
    }

    public void setPromptText(String text) {
        textField.setPromptText(text);
    }
}
