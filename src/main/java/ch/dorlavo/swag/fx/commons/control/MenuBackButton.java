/*
 * A JavaFX button that shows either a menu glyph or a back glyph, an arrow inside an outlined
 * square, depending on menuVisible. Its size and the two colours are properties bound into the
 * glyphs, so changing them restyles the button while it is shown. Each click is consumed, then
 * onSelected runs, then the menu or back handler runs.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;
import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIconView;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

public class MenuBackButton extends Button{

// Style
	private static final String[] STYLECLASSES = new String[] {"transparent", "no-effect", "menu-back"};
	
// Handlers
	private static final SingleAcceptor<ActionEvent> DEFAULT_HANDLER 		= e -> {};
	/**
	 * No-op handlers that the setters put in place of null, so the handler fields start and stay
	 * non-null.
	 */
	private static final SingleAcceptor<ActionEvent> DEFAULT_MENU_HANDLER 	= e -> {};
	private static final SingleAcceptor<ActionEvent> DEFAULT_BACK_HANDLER 	= e -> {};
	
// Properties
	private DoubleProperty 						size 		= new SimpleDoubleProperty(this, "size", 25);
	private ObjectProperty<Color> 				menuColor 	= new SimpleObjectProperty<Color>(this, "menuColor", Color.web("#282828"));
	private ObjectProperty<Color> 				backColor 	= new SimpleObjectProperty<Color>(this, "backColor", Color.web("#282828"));
	private BooleanProperty 					menuVisible = new SimpleBooleanProperty(this, "menuVisible", true);
	/**
	 * Runs on every click, before the menu or back handler.
	 */
	private SingleAcceptor<ActionEvent> 		onSelected 		= DEFAULT_HANDLER;
	private SingleAcceptor<ActionEvent> 		onMenuSelected 	= DEFAULT_MENU_HANDLER;
	private SingleAcceptor<ActionEvent> 		onBackSelected 	= DEFAULT_BACK_HANDLER;
	
// Pseudo selectors
	private static final PseudoClass			SELECTED 	= PseudoClass.getPseudoClass("selected");
	
	
// Constructors
	public MenuBackButton() {
		// All bindings to the properties are made once, here, so later property changes reach the
		// glyphs without further calls.
		buildUI();
	}
	
// Properties Getters / Setters
	public boolean isMenuVisible() {
		return menuVisible.get();
	}
	public BooleanProperty menuVisibleProperty() {
		return menuVisible;
	}
	public void setMenuVisible(boolean menuVisible) {
		this.menuVisible.set(menuVisible);
	}

	public double getSize() {
		return size.get();
	}
	public DoubleProperty sizeProperty() {
		return size;
	}
	public void setSize(double size) {
		this.size.set(size);
	}

	public Color getMenuColor() {
		return menuColor.get();
	}
	public ObjectProperty<Color> menuColorProperty() {
		return menuColor;
	}
	public void setMenuColor(Color color) {
		this.menuColor.set(color);
	}

	public Color getBackColor() {
		return backColor.get();
	}
	public ObjectProperty<Color> backColorProperty() {
		return backColor;
	}	
	public void setBackColor(Color color) {
		this.backColor.set(color);
	}

	public SingleAcceptor<ActionEvent> getOnSelected() {
		return onSelected;
	}
	public void setOnSelected(SingleAcceptor<ActionEvent> onSelected) {
		// Null is replaced by the no-op default, so getOnSelected never returns null.
		if(onSelected == null) {
			onSelected = DEFAULT_HANDLER;
		}
		this.onSelected = onSelected;
	}

	public SingleAcceptor<ActionEvent> getOnMenuSelected() {
		return onMenuSelected;
	}
	public void setOnMenuSelected(SingleAcceptor<ActionEvent> onMenuSelected) {
		if(onMenuSelected == null) {
			onMenuSelected = DEFAULT_MENU_HANDLER;
		}
		this.onMenuSelected = onMenuSelected;
	}

	public SingleAcceptor<ActionEvent> getOnBackSelected() {
		return onBackSelected;
	}
	public void setOnBackSelected(SingleAcceptor<ActionEvent> onBackSelected) {
		if(onBackSelected == null) {
			onBackSelected = DEFAULT_BACK_HANDLER;
		}
		this.onBackSelected = onBackSelected;
	}
	
	private void buildUI() {
		this.getStyleClass().addAll(STYLECLASSES);

		// Only the glyph stack is drawn; any text set on the button stays hidden.
		setContentDisplay(ContentDisplay.GRAPHIC_ONLY);

		StackPane stackPane = new StackPane();
		
		MaterialDesignIconView menu = new MaterialDesignIconView(MaterialDesignIcon.MENU);
		menu.glyphSizeProperty().bind(size);
		menu.fillProperty().bind(menuColor);
		
		MaterialDesignIconView backOuter = new MaterialDesignIconView(MaterialDesignIcon.CHECKBOX_BLANK_OUTLINE);
		backOuter.glyphSizeProperty().bind(size);
		backOuter.fillProperty().bind(backColor);
		
		MaterialDesignIconView backInner = new MaterialDesignIconView(MaterialDesignIcon.MENU_DOWN_OUTLINE);
		// The back arrow is turned 90 degrees and nudged 1 pixel left to sit inside the outlined
		// square.
		backInner.setRotate(90);
		backInner.setTranslateX(-1);
		// The inner arrow tracks size minus 5, so with the default size of 25 it is drawn at 20
		// and shrinks or grows with the outer glyph.
		backInner.glyphSizeProperty().bind(size.subtract(5));
		backInner.fillProperty().bind(backColor);
		
		// Binding managed to visible keeps hidden glyphs out of the StackPane layout, so only the
		// shown glyph counts toward its size.
		menu.managedProperty().bind(menu.visibleProperty());
		backOuter.managedProperty().bind(backOuter.visibleProperty());
		backInner.managedProperty().bind(backInner.visibleProperty());
		
		menu.visibleProperty().bind(menuVisible);
		// Both back glyphs follow the negation of the menu glyph's visibility, so exactly one of
		// the two looks shows for any menuVisible value.
		backOuter.visibleProperty().bind(menu.visibleProperty().not());
		backInner.visibleProperty().bind(backOuter.visibleProperty());
		
		stackPane.getChildren().addAll(menu, backOuter, backInner);
		setGraphic(stackPane);
		
		// The click logic is reached only through this handler; calling setOnAction later would
		// replace it and skip the three callbacks.
		setOnAction((ActionEvent e) -> {
			handleActionEvent(e);
		});
	}

// EventHandling
	final void handleActionEvent(ActionEvent e) {
		// Consuming the event stops it from travelling further through the event dispatch chain.
		e.consume();
		if(onSelected != null) {
			onSelected.accept(e);
		}
		// Only one of the menu and back handlers runs per click. onSelected switching state changes
		// which of the two runs.
		if(menuVisible.get() && onMenuSelected != null ) {
			onMenuSelected.accept(e);
		}
		else if(!menuVisible.get() && onBackSelected != null) {
			onBackSelected.accept(e);
		}
	}
	
	public void showMenu() {
		menuVisible.set(true);
	}
	
	public void showBack() {
		menuVisible.set(false);
	}
	
	public void toggle() {
		// Flips between the two looks; the next click then runs the other of the menu and back
		// handlers.
		menuVisible.set(!menuVisible.get());
	}
}
