package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.inject.UIComponentType;
import ch.dorlavo.swag.fx.commons.ui.util.PlatformHelper;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXMLLoader;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.util.Pair;

/**
 * Placeholder item for SWAG! SwipePanes.
 * 
 * This class is meant to house the actual user controls that will be placed on the pane displayed by the {@link SwipePane}. 
 * The sub component described by the {@link UIComponentType} of {@link #componentProperty()} is instantiated as soon 
 * as {@link #showProperty()} is set to <code>true</code>.
 * 
 * The top, right, bottom, and left anchors of the content are set to <code>0.0</code> and the content is removed as 
 * soon as the property {@link #showProperty()} is set to <code>false</code>, unless {@link #keepProperty()} is 
 * <code>true</code>.
 * 
 * Additionally basic information can be sent via {@link #dataProperty()} to an optional controller and a scroll 
 * restriction can be given via {@link #scrollRestrictionProperty()}.
 * 
 * @param <T> Type of data to Bind to {@link #dataProperty()}.
 */
public class SwipePanePlaceholder<T> extends AnchorPane implements SwipePanePlaceholderOverlays {
	private static final Logger LOG = Logger.getLogger(SwipePanePlaceholder.class.getName());
	
	/**
	 * The JavaFX property name is "content", not "component".
	 */
	private final ObjectProperty<UIComponentType> component = new SimpleObjectProperty<>(this, "content", null);
	private final BooleanProperty show = new SimpleBooleanProperty(this, "show", false);
	private final BooleanProperty keep = new SimpleBooleanProperty(this, "keep", false);
	/**
	 * The default of 1.0 also applies through every shorter constructor.
	 */
	private final DoubleProperty scrollRestriction = new SimpleDoubleProperty(this, "scrollRestriction", 1.0);
	private final ObjectProperty<T> data = new SimpleObjectProperty<>(this, "data", null);
	
	private Region overlayTop = null;
	private Region overlayBottom = null;
	
	private Pane content = null;
	private Object controller = null;
	
	private SwipePane swipePane;
	private final UIComponentLoader componentLoader;
	
	/**
	 * Creates a new placeholder that belongs to a {@link SwipePane} and uses a {@link UIComponentLoader} to 
	 * instantiate the sub component.
	 * 
	 * @param swipePane that owns this placholder.
	 * @param componentLoader that will be used to instantiate the sub components.
	 * @param component representing the controller and the content.
	 * @param keep that specifies if the sub element must not be removed once hidden.
	 * @param scrollRestriction that is applied to the pane container if displayed.
	 * 
	 * @see UIComponentType
	 * @see #keepProperty()
	 * @see #scrollRestrictionProperty()
	 */
	public SwipePanePlaceholder(final SwipePane swipePane, final UIComponentLoader componentLoader, final UIComponentType component, final boolean keep, final double scrollRestriction) {
		super();
		
		this.swipePane = swipePane;
		this.componentLoader = componentLoader;
		
		this.component.set(component);
		this.keep.set(keep);
		this.scrollRestriction.set(scrollRestriction);
		
		this.init();
	}
	
	/**
	 * Creates a new placeholder that belongs to a {@link SwipePane} and uses a {@link UIComponentLoader} to 
	 * instantiate the sub component. In this version the scroll restriction is <code>1.0</code> and the content is not 
	 * retained after hidden.
	 * 
	 * @param swipePane that owns this placholder.
	 * @param componentLoader that will be used to instantiate the sub components.
	 * @param component representing the controller and the content.
	 * 
	 * @see UIComponentType
	 * @see #keepProperty()
	 * @see #scrollRestrictionProperty()
	 */
	public SwipePanePlaceholder(final SwipePane swipePane, final UIComponentLoader componentLoader, final UIComponentType component) {
		this(swipePane, componentLoader, component, false);
	}
	
	/**
	 * Creates a new placeholder that belongs to a {@link SwipePane} and uses a {@link UIComponentLoader} to 
	 * instantiate the sub component. In this version the scroll restriction is <code>1.0</code>.
	 * 
	 * @param swipePane that owns this placholder.
	 * @param componentLoader that will be used to instantiate the sub components.
	 * @param component representing the controller and the content.
	 * @param keep that specifies if the sub element must not be removed once hidden.
	 * 
	 * @see UIComponentType
	 * @see #keepProperty()
	 */
	public SwipePanePlaceholder(final SwipePane swipePane, final UIComponentLoader componentLoader, final UIComponentType component, final boolean keep) {
		this(swipePane, componentLoader, component, keep, 1.0);
	}
	
	/**
	 * Creates a new placeholder that belongs to a {@link SwipePane}. 
	 * 
	 * This version does not instantiate a sub component. It is supposed to be used if a sub component has been 
	 * prepared and will be assigned later. Therefore content and controller are <code>null</code> and 
	 * scrollRestictrion is <code>1.0</code> and keep is set to <code>false</code>.
	 * 
	 * @param swipePane that owns this placholder.
	 */
	public SwipePanePlaceholder(final SwipePane swipePane) {
		// No loader and no component. Nothing can load until both a component and a loader-backed
		// path are set up.
		this(swipePane, null, null, false);
	}
	
	/**
	 * Creates a new placeholder that belongs to a {@link SwipePane}. 
	 * 
	 * This version does not instantiate a sub component. It is supposed to be used if a sub component has been 
	 * prepared and will be assigned later. Therefore content and controller are <code>null</code> and 
	 * scrollRestictrion is <code>1.0</code> and keep is set to <code>false</code>.
	 * 
	 * @param swipePane that owns this placholder.
	 * @param componentLoader that will be used to instantiate the sub components.
	 */
	public SwipePanePlaceholder(final SwipePane swipePane, final UIComponentLoader componentLoader) {
		this(swipePane, componentLoader, null, false);
	}
	
	/**
	 * The UI Component instance representing pane or scene of the subordinate content. The loading is triggered 
	 * if its value is set and {@link #showProperty()} is <code>true</code>.
	 * 
	 * @return Property containing the {@link UIComponentType} instance applied to this control.
	 */
	public final ObjectProperty<UIComponentType> componentProperty() {
		return this.component;
	}
	
	/**
	 * The UI Component instance representing pane or scene of the subordinate content. The loading is triggered 
	 * if its value is set and {@link #showProperty()} is <code>true</code>.
	 * 
	 * @return Tells the {@link UIComponentType} assigned to the control.
	 * 
	 * @see UIComponentType
	 */
	public final UIComponentType getComponent() {
		return this.componentProperty().get();
	}
	
	/**
	 * Set the {@link UIComponentType} assigned to this control.
	 * 
	 * @param component instructing what sub component shall be instantiated.
	 */
	public final void setComponent(final UIComponentType component) {
		this.componentProperty().set(component);
	}
	
	/**
	 * Property that should be set to <code>true</code> in order to instantiate the sub controller and its 
	 * UI component.
	 * 
	 * @return Property containing the flag which displays this element.
	 */
	public final BooleanProperty showProperty() {
		return this.show;
	}
	
	/**
	 * Tells if the sub content is to be displayed.
	 * 
	 * @return if this control and later on the sub content is displayed.
	 * 
	 * @see UIComponentType
	 */
	public final boolean isShow() {
		return this.showProperty().get();
	}
	
	/**
	 * Makes the sub content of this control visible if set to <code>true</code>.
	 * 
	 * @param show if this control and later on the sub content is displayed.
	 */
	public final void setShow(final boolean show) {
		this.showProperty().set(show);
	}
	
	/**
	 * Property defining if the sub content is retained once hidden.
	 * 
	 * @return Property containing the flag which defines if contents of this control are kept.
	 */
	public final BooleanProperty keepProperty() {
		return this.keep;
	}
	
	/**
	 * Tells if the sub content is kept or removed after {@link #showProperty()} is set to <code>false</code>. 
	 * This method does not tell it there is currently any sub content assigned. For this {@link #getContent()} 
	 * should be used.
	 * 
	 * @return if this control is kept.
	 * 
	 * @see UIComponentType
	 */
	public final boolean isKeep() {
		return this.keepProperty().get();
	}
	
	/**
	 * Defines if the sub content is retained or not once it is hidden. 
	 * This method does not trigger the removal of any sub content it is assigned. To hide subordinat content use 
	 * {@link #setShow(boolean)} with a <code>false</code> value.
	 * 
	 * @param keep if the content assigned to this control is kept.
	 */
	public final void setKeep(final boolean keep) {
		this.keepProperty().set(keep);
	}
	
	/**
	 * Property holding the scroll restriction value.
	 * 
	 * @return Property containing the scroll restriction value. See {@link SwipePane} for further details.
	 */
	public final DoubleProperty scrollRestrictionProperty() {
		return this.scrollRestriction;
	}
	
	/**
	 * Retrieves the scroll restriction value. 
	 * 
	 * @return restriction factor of this control.
	 */
	public final double getScrollRestriction() {
		return this.scrollRestrictionProperty().get();
	}
	
	/**
	 * Set the the scroll restriction value. 
	 * 
	 * @param scrollRestriction factor of this control.
	 */
	public final void setScrollRestriction(final double scrollRestriction) {
		this.scrollRestrictionProperty().set(scrollRestriction);
	}

	/**
	 * Property which can hold information of type T to be pushed to the subordinate controller when it is loaded.
	 * 
	 * @return Property contining a basic information to the subordinate controller (if implements 
	 * {@link SingleAcceptor}).
	 * 
	 * @see #getData()
	 */
	public final ObjectProperty<T> dataProperty() {
		return this.data;
	}
	
	/**
	 * Gives access to basic data forwarded to the controller if it implements {@link SingleAcceptor}.
	 * 
	 * @return basic type given to {@link SingleAcceptor#accept(Object)}.
	 * 
	 * @see SingleAcceptor
	 */
	public final T getData() {
		return this.dataProperty().get();
	}
	
	/**
	 * Set the value for {@link SingleAcceptor#accept(Object)} to the value given.
	 * 
	 * @param data basic type given to {@link SingleAcceptor#accept(Object)}.
	 */
	public final void setData(final T data) {
		this.dataProperty().set(data);
	}
	
	@Override
	public Region getOverlayTop() {
		// When the loaded controller implements the overlay interface, it owns the overlays and
		// this placeholder's own regions are neither returned nor changed.
		return (this.controller != null && this.controller instanceof SwipePanePlaceholderOverlays) ? ((SwipePanePlaceholderOverlays)this.controller).getOverlayTop() : this.overlayTop;
	}
	
	@Override
	public void showOverlayTop(final boolean showOverlay) {
		// The change is passed to PlatformHelper.run, not applied inline, so the visibility may
		// not be updated yet when this method returns.
		PlatformHelper.run(() -> {
			if (this.controller != null && this.controller instanceof SwipePanePlaceholderOverlays) {
				((SwipePanePlaceholderOverlays)this.controller).showOverlayTop(showOverlay);
			}
			else {
				// toFront puts the overlay above the content. toBack puts it behind, where the
				// hidden, unmanaged overlay cannot cover anything.
				this.overlayTop.setVisible(showOverlay);
				if (showOverlay) {
					this.overlayTop.toFront();
				}
				else {
					this.overlayTop.toBack();
				}
			}
		});
	}
	
	@Override
	public Region getOverlayBottom() {
		return (this.controller != null && this.controller instanceof SwipePanePlaceholderOverlays) ? ((SwipePanePlaceholderOverlays)this.controller).getOverlayBottom() : this.overlayBottom;
	}
	
	@Override
	public void showOverlayBottom(final boolean showOverlay) {
		PlatformHelper.run(() -> {
			if (this.controller != null && this.controller instanceof SwipePanePlaceholderOverlays) {
				((SwipePanePlaceholderOverlays)this.controller).showOverlayBottom(showOverlay);
			}
			else {
				this.overlayBottom.setVisible(showOverlay);
				if (showOverlay) {
					this.overlayBottom.toFront();
				}
				else {
					this.overlayBottom.toBack();
				}
			}
		});
	}

	@Override
	public void hideOverlays() {
		PlatformHelper.run(() -> {
			if (this.controller != null && this.controller instanceof SwipePanePlaceholderOverlays) {
				((SwipePanePlaceholderOverlays)this.controller).hideOverlays();
			}
			else {
				// Resets both of this placeholder's own overlays to their initial state from
				// init(), invisible and at the back.
				this.overlayTop.setVisible(false);
				this.overlayTop.toBack();
				this.overlayBottom.setVisible(false);
				this.overlayBottom.toBack();
			}
		});
	}
	
	/**
	 * Content of sub component if instantiated and assigned to this placeholder as soon as {@link #showProperty()} is set to 
	 * <code>true</code>.
	 * 
	 * @return Content of the sub component.
	 * 
	 * @see #getController() 
	 */
	public Pane getContent() {
		return content;
	}

	/**
	 * Controller of sub component if instantiated and assigned to this placeholder as soon as {@link #showProperty()} is set to 
	 * <code>true</code>.
	 * 
	 * @return Controller of the sub component.
	 * 
	 * @see #getContent() 
	 */
	public Object getController() {
		return controller;
	}
	
	private void init() {
		this.getStyleClass().add("item");
		
		this.overlayTop = new Region();
		this.overlayTop.getStyleClass().add("overlay-top");
		AnchorPane.setTopAnchor(this.overlayTop, 0.0);
		AnchorPane.setRightAnchor(this.overlayTop, 0.0);
		AnchorPane.setBottomAnchor(this.overlayTop, 0.0);
		AnchorPane.setLeftAnchor(this.overlayTop, 0.0);
		
		this.overlayBottom = new Region();
		this.overlayBottom.getStyleClass().add("overlay-bottom");
		AnchorPane.setTopAnchor(this.overlayBottom, 0.0);
		AnchorPane.setRightAnchor(this.overlayBottom, 0.0);
		AnchorPane.setBottomAnchor(this.overlayBottom, 0.0);
		AnchorPane.setLeftAnchor(this.overlayBottom, 0.0);
		
		this.getChildren().addAll(this.overlayTop, this.overlayBottom);
		
		// A hidden overlay is unmanaged, so it takes no part in layout. Visibility alone decides
		// whether it affects the pane.
		this.overlayTop.managedProperty().bind(this.overlayTop.visibleProperty());
		this.overlayBottom.managedProperty().bind(this.overlayBottom.visibleProperty());
		
		// Both overlays start invisible and behind any later child. showOverlayTop and
		// showOverlayBottom move them to front only when shown.
		this.overlayTop.setVisible(false);
		this.overlayTop.toBack();
		
		this.overlayBottom.setVisible(false);
		this.overlayBottom.toBack();
		
		// Only show triggers loading and removal. Changing component, keep or data afterwards has
		// no effect until show changes.
		this.show.addListener((value, oldValue, newValue) -> handleShowChanges(value, oldValue, newValue));
	}
	
	/**
	 * Runs only when there is work to do. A show proceeds only if the content is not already a
	 * child, so a kept content is neither reloaded nor added twice. A hide proceeds only if
	 * content exists. A null new value does nothing.
	 */
	final void handleShowChanges(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
		if ((newValue != null) && (newValue || this.content != null) && (!newValue || this.content == null || !this.getChildren().contains(this.content))) {
			if (newValue) {
				// This loads only while content is null. Content that was loaded earlier but never
				// added, for example through the public loadComponent(), is reused here and only
				// gets added.
				this.loadComponent();
				// If loading failed or no component is set, nothing is added and the placeholder
				// stays empty apart from its overlays.
				if (this.content != null) {
					AnchorPane.setTopAnchor(this.content, 0.0);
					AnchorPane.setRightAnchor(this.content, 0.0);
					AnchorPane.setBottomAnchor(this.content, 0.0);
					AnchorPane.setLeftAnchor(this.content, 0.0);
					
					// The content is added after the two overlays, so it lies above them in
					// z-order until an overlay is brought to front.
					this.getChildren().add(this.content);
				}
			}
			else if (this.content == null || !this.isKeep()) {
				// The controller is disposed before the references are cleared, because dispose
				// needs the reference. It happens even though the content is still attached at
				// that moment.
				if (this.controller != null && this.controller instanceof Disposable) {
					((Disposable)this.controller).dispose();
				}
				this.getChildren().remove(this.content);
				this.content = null;
				this.controller = null;
			}
		}
	}
	
	/**
	 * Loads at most once: while content is set, this does nothing. On failure, content and
	 * controller keep their previous values, which are null here.
	 */
	public void loadComponent() {
		if (this.content == null && this.component.get() != null) {
			final Pair<Pane, Object> loaded = loadComponent(this.component.get());
			if (loaded != null) {
				this.content = loaded.getKey();
				this.controller = loaded.getValue();
			}
		}
	}
	
	/**
	 * A non-empty absolute location takes precedence over the UI class. Returns null if neither is
	 * set, if the loader yields no UIComponent, or on IOException. Other exceptions propagate.
	 */
	private Pair<Pane, Object> loadComponent(UIComponentType component) {
		Pair<Pane, Object> pair;
		
		try {
			if (component.getAbsoluteLocation() != null && !component.getAbsoluteLocation().isEmpty()) {
				FXMLLoader loader = this.componentLoader.getLoader(component);
				final Pane content = loader.<Pane>load();
				final Object controller = loader.getController();
				// In the FXML path, the data is handed over before the swipe pane is injected. It
				// is the value of data at load time, and later changes are not pushed.
				if (controller instanceof SingleAcceptor) {
					((SingleAcceptor)controller).accept(this.data.get());
				}
				if (controller instanceof SwipePaneInject) {
					((SwipePaneInject)controller).setSwipePane(this.swipePane);
				}
				pair = new Pair<>(content, controller);
			}
			else if (component.getUIClass() != null) {
				@SuppressWarnings("rawtypes")
				final UIComponent uiComponent = this.componentLoader.loadUI(component).orElse(null);
				if (uiComponent != null) {
					// In the UIComponent path the order is reversed: the swipe pane is set first,
					// then getContent and initialize both receive the current data.
					if (uiComponent instanceof SwipePaneInject) {
						((SwipePaneInject)uiComponent).setSwipePane(this.swipePane);
					}
					final Pane content = uiComponent.getContent(this.data.get());
					uiComponent.initialize(this.data.get());
					pair = new Pair<>(content, uiComponent);
				}
				else {
					pair = null;
				}
			}
			else {
				pair = null;
			}
		}
		catch (IOException ioe) {
			LOG.log(Level.SEVERE, ioe.getMessage(), ioe);
			pair = null;
		}
		
		return pair;
	}
	
	/**
	 * Only disposes the controller. Content, controller and children are left in place, so a later
	 * show does not reload.
	 */
	public void clean() {
		LOG.log(Level.FINE, new StringBuilder().append("clean CONTENT = ").append(this.content).append(", CONTROLLER = ").append(this.controller).toString());
		if (this.controller instanceof Disposable) {
			Disposable d = (Disposable)this.controller;
			d.dispose();
		}
	}
}
