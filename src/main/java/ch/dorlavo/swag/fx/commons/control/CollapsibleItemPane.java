/*
 * Stacks a header row over an optional content pane. The header HBox holds a title label that
 * grows and a CollapsibleItemButton built with the same title. Content given to
 * setConstructedContent is appended below the header and passed on to the button, which drives its
 * visibility. Changes of buttonPosition go to a listener created with the button.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.DualAcceptor;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * A titled item whose content opens and closes by its CollapsibleItemButton. The title and the
 * button share the header row, the button at the side given by the button position.
 */
@SuppressWarnings("unchecked")
public class CollapsibleItemPane extends VBox {

    private static final String SC_COLLAPSIBLE_ITEM_PANE = "collapsible-item-pane";
    private static final String SC_HEADER = "collapsible-item-header";

    private final Label title;
    private final CollapsibleItemButton collapsibleButton;
    private Pane content;

    private final ObjectProperty<CollapsibleItemButton.Position> buttonPosition =
            new SimpleObjectProperty<>(this, "buttonPosition", CollapsibleItemButton.Position.RIGHT);

    public CollapsibleItemPane(String titleText) {
        getStyleClass().add(SC_COLLAPSIBLE_ITEM_PANE);

        title = new Label(titleText);
        // Unbounded width plus ALWAYS hgrow let the title take all free width of the row, pushing
        // the button to the row's edge.
        title.setMaxWidth(Double.MAX_VALUE);
        HBox.setHgrow(title, Priority.ALWAYS);

        collapsibleButton = new CollapsibleItemButton(titleText);

        // The header becomes the button's parent, so the button's position handling reorders just
        // this row.
        HBox header = new HBox(title, collapsibleButton);
        header.getStyleClass().add(SC_HEADER);
        header.setAlignment(Pos.CENTER_LEFT);
        getChildren().add(header);

        // Fires only on changes; the default RIGHT matches the initial order, with the button
        // last.
        buttonPosition.addListener(CollapsibleItemButtonSecondPositionListener.create(collapsibleButton));
    }

    public void setButtonPosition(CollapsibleItemButton.Position position) {
        buttonPosition.set(position);
    }

    public Label getTitle() {
        return title;
    }

    public CollapsibleItemButton getCollapsibleButton() {
        return collapsibleButton;
    }

    public void setOnActionAcceptor(DualAcceptor<CollapsibleItemButton, Boolean> acceptor) {
        collapsibleButton.setOnActionAcceptor(acceptor);
    }

    /**
     * Puts the content below the header, closed until the button opens it.
     */
    public void setConstructedContent(Pane content) {
        // The previous content is taken out first, so a replacement leaves one content pane below
        // the header.
        if (this.content != null) {
            getChildren().remove(this.content);
        }
        this.content = content;
        if (content != null) {
            getChildren().add(content);
        }
        collapsibleButton.setContent(content);
    }
}
