package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import java.util.List;

import javafx.animation.Animation;
import javafx.animation.ParallelTransition;
import javafx.animation.TranslateTransition;
import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Bounds;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.effect.Effect;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TouchEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

/**
 * Pane that swipes, horizontally or vertically, between the {@link SwipePanePlaceholder}s of {@link #getPanes()}.
 * 
 * The pane at {@link #indexProperty()} fills the pane, its neighbours lie next to it outside the clip. Dragging with 
 * the mouse or a single finger along the orientation moves the panes; released further than the size divided by the 
 * drag end divisor, they snap to the neighbour, otherwise they return. {@link #setIndex(int)} and the circle buttons 
 * move to any pane.
 * 
 * Only the placeholders around the index that the {@link LoadRestrictionType} allows are shown (and so loaded); the 
 * others are hidden, which removes their content unless they keep it. The scroll restriction of the current 
 * placeholder scales the drag, e.g. 0.5 moves the panes half as far as the pointer.
 * 
 * A swipe fires {@link SwipePaneEvent#SWIPE_STARTED}, {@link SwipePaneEvent#SWIPING} on every move, 
 * {@link SwipePaneEvent#SNAP_THRESHOLD} whenever the drag crosses the snap distance and 
 * {@link SwipePaneEvent#SWIPE_ENDED} on release; every change of the index fires 
 * {@link SwipePaneEvent#INDEX_CHANGED} once the panes arrived.
 */
public class SwipePane extends StackPane {

    /**
     * How many placeholders around the index are shown: THREE shows index-1 to index+1, FIVE index-2 to index+2.
     */
    public enum LoadRestrictionType {
        THREE(1),
        FIVE(2);
        
        private final int range;
        
        private LoadRestrictionType(final int range) {
            this.range = range;
        }
    }
    
// Style
    private static final PseudoClass SELECTED = PseudoClass.getPseudoClass("selected");
    /**
     * Movement in pixels before a press becomes a swipe, so that taps and drags across the orientation stay with 
     * the content.
     */
    private static final double DRAG_SLOP = 10.0;
    /**
     * Opacity of the controls while no pointer is over the pane, if the control opacity is used.
     */
    private static final double CONTROL_OPACITY = 0.5;
    
// Properties
    private final ObservableList<SwipePanePlaceholder<?>> panes = FXCollections.observableArrayList();
    /**
     * -1 until the first pane is added.
     */
    private final IntegerProperty index = new SimpleIntegerProperty(this, "index", -1);
    private final ObjectProperty<Orientation> orientation = new SimpleObjectProperty<>(this, "orientation", Orientation.HORIZONTAL);
    /**
     * The circle boxes' visibility is bound to these, so that callers may bind it to something else instead.
     */
    private final BooleanProperty circlesVisible = new SimpleBooleanProperty(this, "circlesVisible", true);
    private final BooleanProperty circlesVerticalVisible = new SimpleBooleanProperty(this, "circlesVerticalVisible", false);
    
// Handlers
    @SuppressWarnings("unchecked")
    private final ObjectProperty<EventHandler<SwipePaneEvent>> onSwipeStarted = new SimpleObjectProperty<>(this, "onSwipeStarted", NewEventHandler0.create());
    @SuppressWarnings("unchecked")
    private final ObjectProperty<EventHandler<SwipePaneEvent>> onSwiping = new SimpleObjectProperty<>(this, "onSwiping", NewEventHandler1.create());
    @SuppressWarnings("unchecked")
    private final ObjectProperty<EventHandler<SwipePaneEvent>> onSwipeEnded = new SimpleObjectProperty<>(this, "onSwipeEnded", NewEventHandler2.create());
    @SuppressWarnings("unchecked")
    private final ObjectProperty<EventHandler<SwipePaneEvent>> onSnapThreshold = new SimpleObjectProperty<>(this, "onSnapThreshold", NewEventHandler3.create());
    @SuppressWarnings("unchecked")
    private final ObjectProperty<EventHandler<SwipePaneEvent>> onIndexChanged = new SimpleObjectProperty<>(this, "onIndexChanged", NewEventHandler4.create());
    private final SingleAcceptor<Void> onClose = getDefaultOnCloseAcceptor();
    private final SingleAcceptor<Void> onBack = getDefaultOnBackAcceptor();
    
// Settings
    private final Duration duration = Duration.millis(300);
    private LoadRestrictionType loadRestrictionType = LoadRestrictionType.THREE;
    private boolean prohibitSwipe = false;
    private double dragEndDivisor = 3.0;
    private boolean useEffects = false;
    private boolean useOverlayForEffects = false;
    private Effect effectTop = null;
    private Effect effectBottom = null;
    private boolean useControlOpacity = false;
    private boolean usePanelOpacity = false;
    
// Controls
    private final StackPane container = new StackPane();
    private final HBox circleBox = new HBox();
    private final VBox circleBoxVertical = new VBox();
    private final Button backButton = new Button();
    private final Button closeButton = new Button();
    private final ProgressIndicator progress = new ProgressIndicator();
    
// Swipe state
    private ParallelTransition transition = null;
    private boolean pressed = false;
    private boolean dragging = false;
    private boolean swiped = false;
    private boolean multiTouch = false;
    private boolean willSnap = false;
    private double pressX = 0;
    private double pressY = 0;
    
// Constructors
    public SwipePane() {
        super();
        initialize();
    }
    
// Properties Getters / Setters
    public ObservableList<SwipePanePlaceholder<?>> getPanes() {
        return panes;
    }
    
    public IntegerProperty indexProperty() {
        return index;
    }
    public int getIndex() {
        return index.get();
    }
    /**
     * Moves to the pane at the given index, kept within the panes. Called from another thread (e.g. a timer), the 
     * change is passed to the FX application thread.
     */
    public void setIndex(final int index) {
        if (Platform.isFxApplicationThread()) {
            this.index.set(this.panes.isEmpty() ? index : Math.max(0, Math.min(index, this.panes.size() - 1)));
        }
        else {
            Platform.runLater(() -> setIndex(index));
        }
    }
    
    public HBox getCircleBox() {
        return circleBox;
    }
    
    public VBox getCircleBoxVertical() {
        return circleBoxVertical;
    }
    
    /**
     * @return the time a pane takes to snap into place.
     */
    public Duration getDuration() {
        return duration;
    }
    
    public void setOrientation(final Orientation orientation) {
        this.orientation.set(orientation);
    }
    
    public void setLoadRestrictionType(final LoadRestrictionType loadRestrictionType) {
        this.loadRestrictionType = loadRestrictionType;
        loadPanes(!isMoving());
    }
    
    public void setBackVisible(final boolean visible) {
        this.backButton.setVisible(visible);
    }
    
    public void setCloseVisible(final boolean visible) {
        this.closeButton.setVisible(visible);
    }
    
    public void setProgressVisible(final boolean visible) {
        this.progress.setVisible(visible);
    }
    
    /**
     * Shows the horizontal circles. Callers that bind the visibility of {@link #getCircleBox()} themselves replace 
     * this binding.
     */
    public void setCirclesVisible(final boolean visible) {
        this.circlesVisible.set(visible);
    }
    
    public void setCirclesVerticalVisible(final boolean visible) {
        this.circlesVerticalVisible.set(visible);
    }
    
    /**
     * While set, neither dragging nor keys change the pane; {@link #setIndex(int)} and the circles still do.
     */
    public void setProhibitSwipe(final boolean prohibitSwipe) {
        this.prohibitSwipe = prohibitSwipe;
    }
    
    /**
     * A drag further than the size divided by this value snaps to the neighbour. {@link Double#MAX_VALUE} lets every 
     * swipe snap.
     */
    public void setDragEndDivisor(final double dragEndDivisor) {
        this.dragEndDivisor = dragEndDivisor;
    }
    
    /**
     * Gives the panes before the index the top effect and the panes after it the bottom effect.
     */
    public void setUseEffects(final boolean useEffects) {
        if (this.useEffects && !useEffects) {
            for (SwipePanePlaceholder<?> pane : this.panes) {
                pane.setEffect(null);
                pane.getOverlayTop().setEffect(null);
                pane.showOverlayTop(false);
                pane.getOverlayBottom().setEffect(null);
                pane.showOverlayBottom(false);
            }
        }
        this.useEffects = useEffects;
        applyEffects();
    }
    
    /**
     * Puts the effects on the placeholders' overlays instead of the placeholders.
     */
    public void setUseOverlayForEffects(final boolean useOverlayForEffects) {
        this.useOverlayForEffects = useOverlayForEffects;
        applyEffects();
    }
    
    public void setEffectTop(final Effect effectTop) {
        this.effectTop = effectTop;
        applyEffects();
    }
    
    public void setEffectBottom(final Effect effectBottom) {
        this.effectBottom = effectBottom;
        applyEffects();
    }
    
    /**
     * Dims the controls (back, close and circles) while no pointer or finger is on the pane.
     */
    public void setUseControlOpacity(final boolean useControlOpacity) {
        this.useControlOpacity = useControlOpacity;
        setControlOpacity(useControlOpacity ? CONTROL_OPACITY : 1.0);
    }
    
    /**
     * Fades the panes added afterwards by their distance from the middle.
     */
    public void setUsePanelOpacity(final boolean usePanelOpacity) {
        this.usePanelOpacity = usePanelOpacity;
    }
    
    public void setOnSwipeStarted(final EventHandler<SwipePaneEvent> handler) {
        this.onSwipeStarted.set(handler);
    }
    
    public void setOnSwiping(final EventHandler<SwipePaneEvent> handler) {
        this.onSwiping.set(handler);
    }
    
    public void setOnSwipeEnded(final EventHandler<SwipePaneEvent> handler) {
        this.onSwipeEnded.set(handler);
    }
    
    public void setOnSnapThreshold(final EventHandler<SwipePaneEvent> handler) {
        this.onSnapThreshold.set(handler);
    }
    
    public void setOnIndexChanged(final EventHandler<SwipePaneEvent> handler) {
        this.onIndexChanged.set(handler);
    }
    
    /**
     * Marks the circle buttons of the current index as selected and the others not.
     */
    public void updateCircleButtonsPseudoClasses() {
        updatePseudoClasses(this.circleBox.getChildren());
        updatePseudoClasses(this.circleBoxVertical.getChildren());
    }
    
// Initialisation
    @SuppressWarnings("unchecked")
    private void initialize() {
        this.getStyleClass().add("swipe-pane");
        
        this.container.getStyleClass().add("swipe-pane-container");
        clipChildren(this.container);
        
        this.circleBox.getStyleClass().add("circles");
        this.circleBox.setAlignment(Pos.CENTER);
        this.circleBox.setMaxHeight(Region.USE_PREF_SIZE);
        this.circleBox.setPickOnBounds(false);
        this.circleBox.visibleProperty().bind(this.circlesVisible);
        this.circleBox.managedProperty().bind(this.circleBox.visibleProperty());
        StackPane.setAlignment(this.circleBox, Pos.BOTTOM_CENTER);
        
        this.circleBoxVertical.getStyleClass().add("circles-vertical");
        this.circleBoxVertical.setAlignment(Pos.CENTER);
        this.circleBoxVertical.setMaxWidth(Region.USE_PREF_SIZE);
        this.circleBoxVertical.setPickOnBounds(false);
        this.circleBoxVertical.visibleProperty().bind(this.circlesVerticalVisible);
        this.circleBoxVertical.managedProperty().bind(this.circleBoxVertical.visibleProperty());
        StackPane.setAlignment(this.circleBoxVertical, Pos.CENTER_RIGHT);
        
        this.backButton.getStyleClass().add("back");
        this.backButton.managedProperty().bind(this.backButton.visibleProperty());
        this.backButton.setVisible(false);
        StackPane.setAlignment(this.backButton, Pos.TOP_LEFT);
        
        this.closeButton.getStyleClass().add("close");
        this.closeButton.managedProperty().bind(this.closeButton.visibleProperty());
        this.closeButton.setVisible(false);
        StackPane.setAlignment(this.closeButton, Pos.TOP_RIGHT);
        
        this.progress.managedProperty().bind(this.progress.visibleProperty());
        this.progress.setVisible(false);
        
        this.getChildren().addAll(this.container, this.circleBox, this.circleBoxVertical, this.backButton, this.closeButton, this.progress);
        
        this.orientation.addListener(OrientationChangeListener.create(this));
        this.container.layoutBoundsProperty().addListener(BoundsChangeListener.create(this));
        
        // Filters, so that a swipe also starts over children that handle drags themselves.
        this.addEventFilter(MouseEvent.MOUSE_PRESSED, MousePressedHandler.create(this));
        this.addEventFilter(MouseEvent.MOUSE_DRAGGED, MouseDraggedHandler.create(this));
        this.addEventFilter(MouseEvent.MOUSE_RELEASED, MouseReleasedHandler.create(this));
        this.addEventFilter(MouseEvent.MOUSE_CLICKED, InitializeMouseHandler1.create(this));
        final EventHandler<MouseEvent> hover = InitializeMouseHandler2.create(this);
        this.addEventHandler(MouseEvent.MOUSE_ENTERED, hover);
        this.addEventHandler(MouseEvent.MOUSE_EXITED, hover);
        this.addEventFilter(TouchEvent.TOUCH_PRESSED, InitializeTouchHandler1.create(this));
        this.addEventFilter(TouchEvent.TOUCH_RELEASED, InitializeTouchHandler2.create(this));
        this.addEventHandler(KeyEvent.KEY_RELEASED, KeyReleasedHandler.create(this));
        
        this.backButton.setOnAction(InitializeActionHandler1.create(this));
        this.closeButton.setOnAction(InitializeActionHandler2.create(this));
        
        this.panes.addListener(PaneListChangeListener.create(this));
        this.circleBox.getChildren().addListener(CircleListChangeListener.create(this));
        this.circleBoxVertical.getChildren().addListener(CircleVerticalListChangeListener.create(this));
        this.index.addListener(IndexChangeListener.create(this));
    }
    
// Handlers
    /**
     * Adds and removes the panes and their circle buttons, keeps the index within the panes (-1 before the first 
     * pane, 0 once they are all gone) and shows the panes around it.
     */
    @SuppressWarnings("unchecked")
    final void handlePaneListChanges(final ListChangeListener.Change<? extends SwipePanePlaceholder<?>> change) {
        while (change.next()) {
            if (change.wasPermutated()) {
                continue;
            }
            if (change.wasRemoved()) {
                for (int i = change.getRemovedSize() - 1; i >= 0; --i) {
                    // Callers may have cleared the circle boxes already.
                    final int position = change.getFrom() + i;
                    if (position < this.circleBox.getChildren().size()) {
                        this.circleBox.getChildren().remove(position);
                    }
                    if (position < this.circleBoxVertical.getChildren().size()) {
                        this.circleBoxVertical.getChildren().remove(position);
                    }
                }
                for (SwipePanePlaceholder<?> removed : change.getRemoved()) {
                    if (!this.panes.contains(removed)) {
                        this.container.getChildren().remove(removed);
                        if (this.usePanelOpacity) {
                            removed.opacityProperty().unbind();
                        }
                        removed.setShow(false);
                    }
                }
            }
            if (change.wasAdded()) {
                int position = change.getFrom();
                for (SwipePanePlaceholder<?> added : change.getAddedSubList()) {
                    if (!this.container.getChildren().contains(added)) {
                        this.container.getChildren().add(added);
                        initPanelOpacity(added);
                    }
                    // Placed at once, also while other panes move, so that it never covers the current one.
                    setPosition(added, this.orientation.get() == Orientation.HORIZONTAL, positionOf(added));
                    
                    final SwipePaneCircleButton circle = new SwipePaneCircleButton();
                    circle.setOnAction(ButtonActionHandler1.create(this, circle));
                    this.circleBox.getChildren().add(Math.min(position, this.circleBox.getChildren().size()), circle);
                    
                    final SwipePaneCircleButton circleVertical = new SwipePaneCircleButton();
                    circleVertical.setOnAction(ButtonActionHandler2.create(this, circleVertical));
                    this.circleBoxVertical.getChildren().add(Math.min(position, this.circleBoxVertical.getChildren().size()), circleVertical);
                    ++position;
                }
            }
        }
        
        if (this.getIndex() < 0 && !this.panes.isEmpty()) {
            this.index.set(0);
        }
        else if (this.getIndex() > this.panes.size() - 1 && this.getIndex() > 0) {
            this.index.set(Math.max(0, this.panes.size() - 1));
        }
        
        if (!isMoving()) {
            layoutPanes();
            loadPanes(true);
        }
        else {
            loadPanes(false);
        }
        applyEffects();
        updateCircleButtonsPseudoClasses();
    }
    
    final void handleCircleListChanges(final ListChangeListener.Change<?> change) {
        updatePseudoClasses(this.circleBox.getChildren());
    }
    
    final void handleCircleVerticalListChanges(final ListChangeListener.Change<?> change) {
        updatePseudoClasses(this.circleBoxVertical.getChildren());
    }
    
    /**
     * Moves the panes to the new index. Only the leaving and the arriving pane slide (the arriving one starts next 
     * to the leaving one, however far the jump); the others are placed at once. Without a scene or a size the panes 
     * are placed directly.
     */
    @SuppressWarnings("unchecked")
    final void handleIndexChanges(final ObservableValue<? extends Number> value, final Number oldValue, final Number newValue) {
        completeTransition();
        loadPanes(false);
        applyEffects();
        updateCircleButtonsPseudoClasses();
        
        final EventHandler<ActionEvent> onFinished = IndexActionHandler.create(this, oldValue, newValue);
        final double size = getSize();
        if (this.getScene() == null || size <= 0 || this.panes.isEmpty()) {
            onFinished.handle(new ActionEvent());
            return;
        }
        
        final int oldIndex = oldValue.intValue();
        final int newIndex = newValue.intValue();
        final int direction = Integer.signum(newIndex - oldIndex);
        final boolean horizontal = this.orientation.get() == Orientation.HORIZONTAL;
        final ParallelTransition pt = new ParallelTransition();
        for (int i = 0; i < this.panes.size(); ++i) {
            final Node node = this.panes.get(i);
            if (i == newIndex || (i == oldIndex && this.panes.get(i).isVisible())) {
                if (i == newIndex && Math.abs(newIndex - oldIndex) > 1) {
                    setPosition(node, horizontal, direction * size);
                }
                final TranslateTransition move = new TranslateTransition(this.duration, node);
                if (horizontal) {
                    move.setToX(i == newIndex ? 0 : -direction * size);
                }
                else {
                    move.setToY(i == newIndex ? 0 : -direction * size);
                }
                pt.getChildren().add(move);
            }
            else {
                setPosition(node, horizontal, positionOf(node));
            }
        }
        pt.setOnFinished(onFinished);
        this.transition = pt;
        pt.playFromStart();
    }
    
    final void handleMousePressed(final MouseEvent event) {
        this.swiped = false;
        this.dragging = false;
        this.pressed = !this.panes.isEmpty();
        this.pressX = event.getSceneX();
        this.pressY = event.getSceneY();
    }
    
    final void handleMouseDragged(final MouseEvent event) {
        if (!this.pressed || this.prohibitSwipe || this.multiTouch) {
            return;
        }
        
        final boolean horizontal = this.orientation.get() == Orientation.HORIZONTAL;
        final double deltaX = event.getSceneX() - this.pressX;
        final double deltaY = event.getSceneY() - this.pressY;
        if (!this.dragging) {
            if (Math.max(Math.abs(deltaX), Math.abs(deltaY)) < DRAG_SLOP) {
                return;
            }
            // A drag across the orientation belongs to the content (or an outer swipe pane).
            if (horizontal != Math.abs(deltaX) > Math.abs(deltaY)) {
                this.pressed = false;
                return;
            }
            completeTransition();
            this.dragging = true;
            this.swiped = true;
            this.willSnap = false;
            if (horizontal) {
                startX();
            }
            else {
                startY();
            }
            this.onSwipeStarted.get().handle(new SwipePaneEvent(new SwipePaneEvent.Details<>(this, getPane(getIndex()), getIndex()), this, SwipePaneEvent.SWIPE_STARTED));
        }
        
        final double delta = restrictDelta(horizontal ? deltaX : deltaY);
        if (horizontal) {
            dragX(delta);
        }
        else {
            dragY(delta);
        }
        
        final boolean snap = isBeyondThreshold(delta);
        if (snap != this.willSnap) {
            this.willSnap = snap;
            this.onSnapThreshold.get().handle(createEvent(delta, SwipePaneEvent.SNAP_THRESHOLD));
        }
        this.onSwiping.get().handle(createEvent(delta, SwipePaneEvent.SWIPING));
        event.consume();
    }
    
    final void handleMouseReleased(final MouseEvent event) {
        this.pressed = false;
        if (this.dragging) {
            this.dragging = false;
            event.consume();
            endSwipe(restrictDelta(this.orientation.get() == Orientation.HORIZONTAL ? event.getSceneX() - this.pressX : event.getSceneY() - this.pressY));
        }
    }
    
    /**
     * Arrow keys along the orientation move to the neighbour.
     */
    final void handleKeyReleased(final KeyEvent event) {
        if (this.prohibitSwipe || this.panes.isEmpty()) {
            return;
        }
        final boolean horizontal = this.orientation.get() == Orientation.HORIZONTAL;
        final KeyCode code = event.getCode();
        if (code == (horizontal ? KeyCode.LEFT : KeyCode.UP) && getIndex() > 0) {
            setIndex(getIndex() - 1);
            event.consume();
        }
        else if (code == (horizontal ? KeyCode.RIGHT : KeyCode.DOWN) && getIndex() < this.panes.size() - 1) {
            setIndex(getIndex() + 1);
            event.consume();
        }
    }
    
    private void endSwipe(final double delta) {
        final int currentIndex = getIndex();
        final int nextIndex = nextIndexOf(delta);
        final boolean doSnap = isBeyondThreshold(delta) && getPane(nextIndex) != null;
        this.onSwipeEnded.get().handle(new SwipePaneEvent(new SwipePaneEvent.Details<>(this, getPane(currentIndex), currentIndex, getPane(nextIndex), doSnap ? nextIndex : currentIndex, visiblePercentage(delta), isBeyondThreshold(delta), doSnap), this, SwipePaneEvent.SWIPE_ENDED));
        
        if (doSnap) {
            setIndex(nextIndex);
        }
        else {
            final ParallelTransition pt = this.orientation.get() == Orientation.HORIZONTAL ? buildReturnToStartXTransitions() : buildReturnToStartYTransitions();
            if (this.getScene() == null) {
                layoutPanes();
            }
            else {
                this.transition = pt;
                pt.playFromStart();
            }
        }
    }
    
    private SwipePaneEvent createEvent(final double delta, final EventType<SwipePaneEvent> type) {
        final int nextIndex = nextIndexOf(delta);
        final boolean snap = isBeyondThreshold(delta);
        return new SwipePaneEvent(new SwipePaneEvent.Details<>(this, getPane(getIndex()), getIndex(), getPane(nextIndex), nextIndex, visiblePercentage(delta), snap, snap && getPane(nextIndex) != null), this, type);
    }
    
// Panel opacity
    @SuppressWarnings("unchecked")
    private void initPanelOpacity(final Pane panel) {
        if (this.usePanelOpacity) {
            panel.opacityProperty().bind(Bindings.createDoubleBinding(PanelOpacityCallable.create(this, panel), panel.translateXProperty(), panel.translateYProperty(), this.container.layoutBoundsProperty(), this.orientation));
        }
    }
    
// Moving the panes
    @SuppressWarnings("unchecked")
    private void startX() {
        final SingleAcceptor<Node> acceptor = StartXAcceptor.create(this);
        for (Node node : this.panes) {
            acceptor.accept(node);
        }
    }
    
    @SuppressWarnings("unchecked")
    private void startY() {
        final SingleAcceptor<Node> acceptor = StartYAcceptor.create(this);
        for (Node node : this.panes) {
            acceptor.accept(node);
        }
    }
    
    @SuppressWarnings("unchecked")
    private void dragX(final double delta) {
        final SingleAcceptor<Node> acceptor = DragXAcceptor.create(this, delta);
        for (Node node : this.panes) {
            acceptor.accept(node);
        }
    }
    
    @SuppressWarnings("unchecked")
    private void dragY(final double delta) {
        final SingleAcceptor<Node> acceptor = DragYAcceptor.create(this, delta);
        for (Node node : this.panes) {
            acceptor.accept(node);
        }
    }
    
    @SuppressWarnings("unchecked")
    private ParallelTransition buildReturnToStartXTransitions() {
        final ParallelTransition pt = new ParallelTransition();
        final SingleAcceptor<Node> acceptor = ReturnToStartXAcceptor.create(this, pt);
        for (Node node : this.panes) {
            acceptor.accept(node);
        }
        return pt;
    }
    
    @SuppressWarnings("unchecked")
    private ParallelTransition buildReturnToStartYTransitions() {
        final ParallelTransition pt = new ParallelTransition();
        final SingleAcceptor<Node> acceptor = ReturnToStartYAcceptor.create(this, pt);
        for (Node node : this.panes) {
            acceptor.accept(node);
        }
        return pt;
    }
    
// Back and close
    @SuppressWarnings("unchecked")
    private static SingleAcceptor<Void> getDefaultOnCloseAcceptor() {
        return DefaultOnCloseAcceptor.create();
    }
    
    @SuppressWarnings("unchecked")
    private static SingleAcceptor<Void> getDefaultOnBackAcceptor() {
        return DefaultOnBackAcceptor.create();
    }
    
// Clip
    /**
     * Clips the region to its layout bounds, so that the neighbours lying beside it stay hidden.
     */
    @SuppressWarnings("unchecked")
    private static void clipChildren(final Region region) {
        final Rectangle clip = new Rectangle();
        region.setClip(clip);
        region.layoutBoundsProperty().addListener(ClipChildrenListener.create(clip));
    }
    
// Helpers
    private double getSize() {
        return this.orientation.get() == Orientation.HORIZONTAL ? this.container.getWidth() : this.container.getHeight();
    }
    
    private SwipePanePlaceholder<?> getPane(final int index) {
        return index >= 0 && index < this.panes.size() ? this.panes.get(index) : null;
    }
    
    /**
     * The place of a pane while nothing moves, e.g. the pane after the current one lies one size further.
     */
    private double positionOf(final Node node) {
        return (this.panes.indexOf(node) - Math.max(0, getIndex())) * getSize();
    }
    
    private static void setPosition(final Node node, final boolean horizontal, final double position) {
        if (horizontal) {
            node.setTranslateX(position);
            node.setTranslateY(0);
        }
        else {
            node.setTranslateY(position);
            node.setTranslateX(0);
        }
    }
    
    /**
     * Scales the drag by the current placeholder's scroll restriction and keeps it within one size.
     */
    private double restrictDelta(final double delta) {
        final SwipePanePlaceholder<?> current = getPane(getIndex());
        final double size = getSize();
        final double restricted = current != null ? delta * current.getScrollRestriction() : delta;
        return Math.max(-size, Math.min(size, restricted));
    }
    
    /**
     * Dragging towards the start (left or up) reveals the next pane.
     */
    private int nextIndexOf(final double delta) {
        return delta < 0 ? getIndex() + 1 : getIndex() - 1;
    }
    
    private boolean isBeyondThreshold(final double delta) {
        return Math.abs(delta) > getSize() / this.dragEndDivisor;
    }
    
    private double visiblePercentage(final double delta) {
        final double size = getSize();
        return size > 0 ? Math.abs(delta) / size : 0;
    }
    
    private void layoutPanes() {
        if (this.orientation.get() == Orientation.HORIZONTAL) {
            startX();
        }
        else {
            startY();
        }
    }
    
    /**
     * Shows the panes within the load restriction around the index; with hide, it also hides the others (while 
     * panes move, the ones they leave stay shown).
     */
    private void loadPanes(final boolean hide) {
        final int range = this.loadRestrictionType.range;
        final int current = getIndex();
        for (int i = 0; i < this.panes.size(); ++i) {
            final boolean show = Math.abs(i - current) <= range;
            final SwipePanePlaceholder<?> pane = this.panes.get(i);
            if (show || hide) {
                pane.setVisible(show);
                pane.setShow(show);
            }
        }
    }
    
    private boolean isMoving() {
        return this.dragging || (this.transition != null && this.transition.getStatus() == Animation.Status.RUNNING);
    }
    
    /**
     * Ends a running move at once, letting it finish its work (e.g. the index change event).
     */
    private void completeTransition() {
        if (this.transition != null) {
            final ParallelTransition running = this.transition;
            this.transition = null;
            running.stop();
            if (running.getOnFinished() != null) {
                running.getOnFinished().handle(new ActionEvent());
            }
        }
    }
    
    private void applyEffects() {
        if (this.useEffects) {
            final int current = getIndex();
            for (int i = 0; i < this.panes.size(); ++i) {
                final SwipePanePlaceholder<?> pane = this.panes.get(i);
                if (this.useOverlayForEffects) {
                    pane.getOverlayTop().setEffect(i < current ? this.effectTop : null);
                    pane.showOverlayTop(i < current);
                    pane.getOverlayBottom().setEffect(i > current ? this.effectBottom : null);
                    pane.showOverlayBottom(i > current);
                }
                else {
                    pane.setEffect(i < current ? this.effectTop : i > current ? this.effectBottom : null);
                }
            }
        }
    }
    
    private void setControlOpacity(final double opacity) {
        this.circleBox.setOpacity(opacity);
        this.circleBoxVertical.setOpacity(opacity);
        this.backButton.setOpacity(opacity);
        this.closeButton.setOpacity(opacity);
    }
    
    private void updatePseudoClasses(final List<Node> circles) {
        for (int i = 0; i < circles.size(); ++i) {
            circles.get(i).pseudoClassStateChanged(SELECTED, i == getIndex());
        }
    }
    
// Lambda bodies of the helper classes
    static void _lambda$new$0(final SwipePaneEvent event) {
        // no-op default of onSwipeStarted
    }
    
    static void _lambda$new$1(final SwipePaneEvent event) {
        // no-op default of onSwiping
    }
    
    static void _lambda$new$2(final SwipePaneEvent event) {
        // no-op default of onSwipeEnded
    }
    
    static void _lambda$new$3(final SwipePaneEvent event) {
        // no-op default of onSnapThreshold
    }
    
    static void _lambda$new$4(final SwipePaneEvent event) {
        // no-op default of onIndexChanged
    }
    
    /**
     * Orientation changed: the panes are placed along the new axis.
     */
    static void _lambda$initialize$5(final SwipePane pane, final ObservableValue<? extends Orientation> value, final Orientation oldValue, final Orientation newValue) {
        pane.completeTransition();
        pane.layoutPanes();
    }
    
    /**
     * Size changed: the panes are placed for the new size, unless they are moving.
     */
    static void _lambda$initialize$6(final SwipePane pane, final ObservableValue<? extends Bounds> value, final Bounds oldValue, final Bounds newValue) {
        if (!pane.isMoving()) {
            pane.layoutPanes();
        }
    }
    
    /**
     * A click that ends a swipe does not reach the content.
     */
    static void _lambda$initialize$7(final SwipePane pane, final MouseEvent event) {
        if (pane.swiped) {
            event.consume();
        }
    }
    
    /**
     * The pointer entering or leaving the pane shows or dims the controls.
     */
    static void _lambda$initialize$8(final SwipePane pane, final MouseEvent event) {
        if (pane.useControlOpacity) {
            pane.setControlOpacity(event.getEventType() == MouseEvent.MOUSE_ENTERED ? 1.0 : CONTROL_OPACITY);
        }
    }
    
    /**
     * A second finger (e.g. pinching an image) stops and prevents swiping; touching shows the controls.
     */
    static void _lambda$initialize$9(final SwipePane pane, final TouchEvent event) {
        if (event.getTouchCount() > 1) {
            pane.multiTouch = true;
            pane.pressed = false;
            if (pane.dragging) {
                pane.dragging = false;
                pane.endSwipe(0);
            }
        }
        if (pane.useControlOpacity) {
            pane.setControlOpacity(1.0);
        }
    }
    
    /**
     * Lifting the last finger allows swiping again and dims the controls.
     */
    static void _lambda$initialize$10(final SwipePane pane, final TouchEvent event) {
        if (event.getTouchCount() <= 1) {
            pane.multiTouch = false;
            if (pane.useControlOpacity) {
                pane.setControlOpacity(CONTROL_OPACITY);
            }
        }
    }
    
    static void _lambda$initialize$11(final SwipePane pane, final ActionEvent event) {
        pane.onBack.accept(null);
    }
    
    static void _lambda$initialize$12(final SwipePane pane, final ActionEvent event) {
        pane.onClose.accept(null);
    }
    
    static void _lambda$handlePaneListChanges$13(final SwipePane pane, final SwipePaneCircleButton button, final ActionEvent event) {
        pane.setIndex(pane.circleBox.getChildren().indexOf(button));
    }
    
    static void _lambda$handlePaneListChanges$14(final SwipePane pane, final SwipePaneCircleButton button, final ActionEvent event) {
        pane.setIndex(pane.circleBoxVertical.getChildren().indexOf(button));
    }
    
    /**
     * The panes arrived: they are placed exactly, the ones outside the load restriction are hidden and 
     * INDEX_CHANGED tells the pane left and the pane reached.
     */
    static void _lambda$handleIndexChanges$15(final SwipePane pane, final Number oldValue, final Number newValue, final ActionEvent event) {
        pane.transition = null;
        pane.layoutPanes();
        pane.loadPanes(true);
        final int oldIndex = oldValue.intValue();
        final int newIndex = newValue.intValue();
        pane.onIndexChanged.get().handle(new SwipePaneEvent(new SwipePaneEvent.Details<>(pane, pane.getPane(oldIndex), oldIndex, pane.getPane(newIndex), newIndex), pane, SwipePaneEvent.INDEX_CHANGED));
    }
    
    /**
     * Opacity of a panel: 1 in the middle, 0 one size away.
     */
    static Double _lambda$initPanelOpacity$16(final SwipePane pane, final Pane panel) {
        final double size = pane.getSize();
        final double position = pane.orientation.get() == Orientation.HORIZONTAL ? panel.getTranslateX() : panel.getTranslateY();
        return size > 0 ? Math.max(0.0, 1.0 - Math.abs(position) / size) : 1.0;
    }
    
    static void _lambda$startX$17(final SwipePane pane, final Node node) {
        setPosition(node, true, pane.positionOf(node));
    }
    
    static void _lambda$startY$18(final SwipePane pane, final Node node) {
        setPosition(node, false, pane.positionOf(node));
    }
    
    static void _lambda$dragX$19(final SwipePane pane, final double delta, final Node node) {
        node.setTranslateX(pane.positionOf(node) + delta);
    }
    
    static void _lambda$dragY$20(final SwipePane pane, final double delta, final Node node) {
        node.setTranslateY(pane.positionOf(node) + delta);
    }
    
    static void _lambda$buildReturnToStartXTransitions$21(final SwipePane pane, final ParallelTransition transition, final Node node) {
        final TranslateTransition move = new TranslateTransition(pane.duration, node);
        move.setToX(pane.positionOf(node));
        transition.getChildren().add(move);
    }
    
    static void _lambda$buildReturnToStartYTransitions$22(final SwipePane pane, final ParallelTransition transition, final Node node) {
        final TranslateTransition move = new TranslateTransition(pane.duration, node);
        move.setToY(pane.positionOf(node));
        transition.getChildren().add(move);
    }
    
    static void _lambda$getDefaultOnCloseAcceptor$23(final Void v) {
        // nothing to close by default
    }
    
    static void _lambda$getDefaultOnBackAcceptor$24(final Void v) {
        // nothing to go back to by default
    }
    
    static void _lambda$clipChildren$25(final Rectangle clip, final ObservableValue<? extends Bounds> value, final Bounds oldValue, final Bounds newValue) {
        clip.setWidth(newValue.getWidth());
        clip.setHeight(newValue.getHeight());
    }
}
