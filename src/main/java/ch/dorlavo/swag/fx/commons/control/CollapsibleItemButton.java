/*
 * Keeps the open state in contentVisible. Pressing the button flips it, and its change listener
 * sets the expanded pseudo-class, swaps the chevron and reports the state to onActionAcceptor. The
 * content pane's visible and managed properties are bound to that state. Handlers on the pane
 * close it when an item fires an action and swallow clicks and taps on items. Changes of the
 * position property move the button to the first or last place among its parent's children.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.DualAcceptor;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;
import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIconView;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TouchEvent;
import javafx.scene.layout.Pane;

/**
 * A button that opens and closes a pane of items. The content pane is shown while the button is
 * expanded; using one of its items closes it again. Every change is reported to the
 * onActionAcceptor with the button and the new state.
 */
@SuppressWarnings("unchecked")
public class CollapsibleItemButton extends Button {

    /**
     * The button's place in its row: first (LEFT) or last (RIGHT).
     */
    public enum Position {
        LEFT, RIGHT
    }

    private static final String SC_COLLAPSIBLE_ITEM_BUTTON = "collapsible-item-button";
    private static final PseudoClass EXPANDED = PseudoClass.getPseudoClass("expanded");

    private final String titleText;
    private final MaterialDesignIconView icon = new MaterialDesignIconView(MaterialDesignIcon.CHEVRON_DOWN);

    /**
     * Kept as fields so the very same handler instances added to a content pane can be removed
     * from it again; removeEventHandler only matches the instance that was added.
     */
    private final EventHandler itemActionHandler = CollapsibleItemButtonItemActionHandler.create(this);
    private final EventHandler itemMouseHandler = CollapsibleItemButtonItemMouseHandler.create(this);
    private final EventHandler itemTouchHandler = CollapsibleItemButtonItemTouchHandler.create(this);

    private final ObjectProperty<Pane> content = new SimpleObjectProperty<>(this, "content");
    /**
     * Starts closed. Its listener fires only on real changes, so setting the current value again
     * neither notifies the acceptor nor swaps the icon.
     */
    private final BooleanProperty contentVisible = new SimpleBooleanProperty(this, "contentVisible", false);
    /**
     * The default RIGHT fires no listener, so a new button stays wherever it was added until the
     * position changes.
     */
    private final ObjectProperty<Position> position = new SimpleObjectProperty<>(this, "position", Position.RIGHT);
    private final ObjectProperty<DualAcceptor<CollapsibleItemButton, Boolean>> onActionAcceptor =
            new SimpleObjectProperty<>(this, "onActionAcceptor", CollapsibleItemButtonDefaultOnActionAcceptor.create());

    public CollapsibleItemButton(String titleText) {
        this.titleText = titleText;

        getStyleClass().add(SC_COLLAPSIBLE_ITEM_BUTTON);
        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        setGraphic(icon);

        setOnAction(CollapsibleItemButtonButtonHandler.create(this));
        contentVisible.addListener(CollapsibleItemButtonActionChangeListener.create(this));
        content.addListener(CollapsibleItemButtonContentChangeListener.create(this));
        position.addListener(CollapsibleItemButtonPositionListener.create(this));
    }

    static void applyDefaultOnAction(CollapsibleItemButton button, Boolean visible) {
        // no-op
    }

    final void handleButton(ActionEvent event) {
        // Consumed so this click does not bubble on to ancestors' ACTION handlers, such as those a
        // content pane gets in handleContentChange.
        event.consume();
        toggleContent();
    }

    final void handleActionChanges(ObservableValue<? extends Boolean> obs, Boolean oldValue, Boolean newValue) {
        pseudoClassStateChanged(EXPANDED, newValue);
        icon.setIcon(newValue ? MaterialDesignIcon.CHEVRON_UP : MaterialDesignIcon.CHEVRON_DOWN);
        // Read at each change, so a newly set acceptor applies from the next toggle; null just
        // skips the report.
        DualAcceptor<CollapsibleItemButton, Boolean> acceptor = onActionAcceptor.get();
        if (acceptor != null) {
            acceptor.accept(this, newValue);
        }
    }

    /**
     * The content is shown only while expanded and hears its items' actions, clicks and taps.
     */
    final void handleContentChange(ObservableValue<? extends Pane> obs, Pane oldValue, Pane newValue) {
        // The old pane is released first: once unbound, its visibility can be set again, and
        // without its handlers its items no longer close this button.
        if (oldValue != null) {
            oldValue.visibleProperty().unbind();
            oldValue.managedProperty().unbind();
            oldValue.removeEventHandler(ActionEvent.ACTION, itemActionHandler);
            oldValue.removeEventHandler(MouseEvent.MOUSE_CLICKED, itemMouseHandler);
            oldValue.removeEventHandler(TouchEvent.TOUCH_RELEASED, itemTouchHandler);
        }
        if (newValue != null) {
            // Both are bound so a closed pane is hidden and also takes no layout space; while
            // bound, setting them directly on the pane throws.
            newValue.visibleProperty().bind(contentVisible);
            newValue.managedProperty().bind(contentVisible);
            // Added as bubbling handlers, so they see events from any nested item after the item
            // has handled them.
            newValue.addEventHandler(ActionEvent.ACTION, itemActionHandler);
            newValue.addEventHandler(MouseEvent.MOUSE_CLICKED, itemMouseHandler);
            newValue.addEventHandler(TouchEvent.TOUCH_RELEASED, itemTouchHandler);
        }
    }

    /**
     * Moves the button to the start (LEFT) or the end (RIGHT) of its parent's children.
     */
    final void handlePositioning(ObservableValue<? extends Position> obs, Position oldValue, Position newValue) {
        // With no parent, or a parent that is not a Pane, nothing moves, and adding the button
        // later does not apply the position.
        if (getParent() instanceof Pane) {
            ObservableList<Node> children = ((Pane) getParent()).getChildren();
            // Removed first because a node may appear only once among a parent's children; for
            // example, [title, button] with LEFT becomes [button, title].
            children.remove(this);
            if (Position.LEFT == newValue) {
                children.add(0, this);
            } else {
                children.add(this);
            }
        }
    }

    /**
     * An item was used, so the items close.
     */
    static void handleItemAction(CollapsibleItemButton button, ActionEvent event) {
        // Only a change from true to false fires the listener, so closing an already closed pane
        // reports nothing.
        button.contentVisible.set(false);
    }

    /**
     * Clicks and taps on the items stay with them and do not reach the panes beneath.
     */
    static void handleItemMouse(CollapsibleItemButton button, MouseEvent event) {
        event.consume();
    }

    static void handleItemTouch(CollapsibleItemButton button, TouchEvent event) {
        event.consume();
    }

    public void toggleContent() {
        contentVisible.set(!contentVisible.get());
    }

    public String getTitleText() {
        return titleText;
    }

    public void setContent(Pane content) {
        this.content.set(content);
    }

    public void setPosition(Position position) {
        this.position.set(position);
    }

    public void setOnActionAcceptor(DualAcceptor<CollapsibleItemButton, Boolean> acceptor) {
        onActionAcceptor.set(acceptor);
    }
}
