/*
 * Shows content as a modal layer on a caller's StackPane. show() adds the dialog, plays a lazily
 * built show animation and then blocks in a nested event loop; close() plays a freshly built hide
 * animation, removes the dialog and fires CLOSED, and deferred work after that ends the loop so
 * show() returns with the result. Styling properties (backgrounds, position, sizing, animation)
 * are applied by listeners, which are also called once at construction so the defaults take
 * effect. Decorated dialogs place their unmanaged box themselves from a per-position binding, so
 * it can be dragged by its bar. A static list tracks every dialog from show() until it is closed.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;

import javafx.animation.Animation;
import javafx.animation.FadeTransition;
import javafx.animation.ParallelTransition;
import javafx.animation.PauseTransition;
import javafx.animation.TranslateTransition;
import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ObjectPropertyBase;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TouchEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.util.Duration;

/**
 * A dialog shown as a layer on an overlay StackPane. The layer covers the whole overlay with the
 * overlay background and holds the dialog box with its content at the dialog position.
 * show(StackPane) returns only when the dialog is closed, so the caller reads the result on the
 * next line.
 */
public class SimpleDialog extends StackPane {

    /**
     * CONTENT sizes the dialog box to its content's preferred size (at most the overlay's), FILL
     * lets it take the whole overlay.
     */
    public enum SizingStrategy {
        /**
         * CONTENT sets the box's max size to USE_PREF_SIZE, so the StackPane cannot stretch it
         * past its preferred size; FILL sets Double.MAX_VALUE, so the StackPane stretches it over
         * its whole content area.
         */
        CONTENT, FILL
    }

    /**
     * How the dialog appears and disappears: at once, fading, or fading while sliding in from the
     * edge of its position (the top edge for TOP positions, the bottom edge otherwise).
     */
    public enum AnimationStrategy {
        /**
         * NONE still builds an animation, a zero-length PauseTransition, so its onFinished runs
         * and OPENED and CLOSED fire along the same path as for the other strategies.
         */
        NONE, FADE, SLIDE
    }

    /**
     * Style classes for stylesheets: the layer itself, the box, the bar of a decorated dialog and
     * its close button.
     */
    private static final String SC_DIALOG = "simple-dialog";
    private static final String SC_DIALOG_BOX = "simple-dialog-box";
    private static final String SC_DECORATION = "simple-dialog-decoration";
    private static final String SC_CLOSE = "simple-dialog-close";

    /**
     * Set on the layer whenever overlayClose is true, so a stylesheet can style a layer that
     * closes on click differently from one that does not.
     */
    private static final PseudoClass OVERLAY_CLOSE = PseudoClass.getPseudoClass("overlay-close");

    /**
     * Used for both the fade and the slide, on both show and hide; there is no setter for it.
     */
    private static final Duration DEFAULT_DURATION = Duration.millis(200);

    /**
     * A dialog is listed from show() until it is closed. The removal is deferred to a later
     * runLater, so closing dialogs while iterating this list is safe.
     */
    private static final ObservableList<SimpleDialog> OPEN_DIALOGS = FXCollections.observableArrayList();

    /**
     * Static and read only in the constructor, so a new path affects only dialogs created
     * afterwards. It is resolved with Class.getResource, relative to this class's package unless
     * it starts with '/'; a path naming no resource makes getResource return null, and the
     * constructor then throws a NullPointerException.
     */
    private static String customCssPath;

    /**
     * Fixed at construction; it decides the box's children and whether the box is laid out by the
     * StackPane or by layoutChildren().
     */
    private final boolean decorated;
    private final VBox dialogBox = new VBox();
    /**
     * Until the dialog has been laid out its height is 0, so this preferred height is also 0 at
     * first; once the dialog is 600 high, content asking for 1000 gets 600.
     */
    private final StackPane contentHolder = new StackPane() {
        @Override
        protected double computePrefHeight(double width) {
            // a content that asks for all the room (Double.MAX_VALUE) gets the dialog's height, not the minimum
            return Math.min(super.computePrefHeight(width), SimpleDialog.this.getHeight());
        }
    };
    /**
     * Maps every Pos to the computation of the box's top left corner. All twelve Pos constants are
     * filled, but only for decorated dialogs.
     */
    private final Map<Pos, Callable<Point2D>> decoratedPositions = new EnumMap<>(Pos.class);
    /**
     * Replaced on each position change; it depends on the dialog's and the box's width and height,
     * so it recomputes whenever either is resized.
     */
    private ObjectBinding<Point2D> decoratedPosition;

    /**
     * Set by show() and kept after closing; close() takes null here to mean the dialog was never
     * shown.
     */
    private StackPane container;
    private Region content;
    /**
     * Reset to null by each show(), so a result from an earlier showing is not returned again.
     */
    private Object result;
    /**
     * Cached between showings; null means it is rebuilt on the next use, after a change of
     * animation strategy or position.
     */
    private Animation showAnimation;
    /**
     * Keeps a second close() during the hide animation from starting another one; reset by show().
     */
    private boolean closing;

    // a decorated dialog keeps the place it was dragged to until its position changes
    private boolean dragged;
    /**
     * The pointer's scene position minus the box's layout position at the press, so the box keeps
     * the same spot under the pointer while it is dragged.
     */
    private double dragOffsetX;
    private double dragOffsetY;

    /**
     * Defaults: a white box on a transparent layer, centered, sized to its content, fading in and
     * out, and closed by a click on the layer.
     */
    private final ObjectProperty<Color> dialogBackground = new SimpleObjectProperty<>(this, "dialogBackground", Color.WHITE);
    private final ObjectProperty<Color> overlayBackground = new SimpleObjectProperty<>(this, "overlayBackground", Color.TRANSPARENT);
    private final ObjectProperty<Pos> dialogPosition = new SimpleObjectProperty<>(this, "dialogPosition", Pos.CENTER);
    private final ObjectProperty<SizingStrategy> sizingStrategy = new SimpleObjectProperty<>(this, "sizingStrategy", SizingStrategy.CONTENT);
    private final ObjectProperty<AnimationStrategy> animationStrategy = new SimpleObjectProperty<>(this, "animationStrategy", AnimationStrategy.FADE);
    private final BooleanProperty overlayClose = new SimpleBooleanProperty(this, "overlayClose", true);

    /**
     * Each set installs the handler with setEventHandler, the node's single handler slot for the
     * event type; it works apart from handlers added with addEventHandler.
     */
    private final ObjectProperty<EventHandler<SimpleDialogEvent>> onDialogOpened = new ObjectPropertyBase<EventHandler<SimpleDialogEvent>>() {
        @Override
        protected void invalidated() {
            setEventHandler(SimpleDialogEvent.OPENED, get());
        }

        @Override
        public Object getBean() {
            return SimpleDialog.this;
        }

        @Override
        public String getName() {
            return "onDialogOpened";
        }
    };

    /**
     * Same as onDialogOpened, for CLOSED.
     */
    private final ObjectProperty<EventHandler<SimpleDialogEvent>> onDialogClosed = new ObjectPropertyBase<EventHandler<SimpleDialogEvent>>() {
        @Override
        protected void invalidated() {
            setEventHandler(SimpleDialogEvent.CLOSED, get());
        }

        @Override
        public Object getBean() {
            return SimpleDialog.this;
        }

        @Override
        public String getName() {
            return "onDialogClosed";
        }
    };

    /**
     * An undecorated dialog: no bar, no close button, not draggable.
     */
    public SimpleDialog() {
        this(false);
    }

    /**
     * A decorated dialog has a bar with a close button above its content, by which it can be
     * dragged.
     */
    @SuppressWarnings("unchecked")
    public SimpleDialog(boolean decorated) {
        this.decorated = decorated;

        // The style class is added before the custom stylesheet, so that stylesheet's rules can
        // target it.
        getStyleClass().add(SC_DIALOG);
        if (customCssPath != null) {
            getStylesheets().add(SimpleDialog.class.getResource(customCssPath).toExternalForm());
        }

        // A click or tap on the overlay closes the dialog when overlayClose is set. Those on the
        // dialog box are consumed there and never get here.
        addEventHandler(MouseEvent.MOUSE_CLICKED, ConstructorMouseHandler.create(this));
        addEventHandler(TouchEvent.TOUCH_RELEASED, ConstructorTouchHandler.create(this));
        // The internal OPENED and CLOSED handling is added with addEventHandler, so a caller
        // replacing the handlers through setOnDialogOpened or setOnDialogClosed keeps it.
        addEventHandler(SimpleDialogEvent.OPENED, ConstructorDialogEventHandler.create(this));
        addEventHandler(SimpleDialogEvent.CLOSED, ConstructorSecondDialogEventHandler.create(this));
        setOnDialogOpened(ConstructorStaticDialogEventHandler.create());
        setOnDialogClosed(ConstructorStaticDialogEventHandler.create());

        initChangeListeners();
        initialize();
    }

    /**
     * The event is consumed even when overlayClose is false, so clicks on the layer never bubble
     * up to the container or its ancestors.
     */
    static void _lambda$new$0(SimpleDialog dialog, MouseEvent event) {
        event.consume();
        if (dialog.isOverlayClose()) {
            dialog.close();
        }
    }

    /**
     * The touch counterpart of the mouse handler above.
     */
    static void _lambda$new$1(SimpleDialog dialog, TouchEvent event) {
        event.consume();
        if (dialog.isOverlayClose()) {
            dialog.close();
        }
    }

    static void _lambda$null$2(SimpleDialog dialog) {
        // Keys typed while the dialog is open go to it, not to a field beneath.
        dialog.dialogBox.requestFocus();
    }

    /**
     * Deferring with runLater lets the current event dispatch and animation callback return before
     * the work runs.
     */
    static void _lambda$new$3(SimpleDialog dialog, SimpleDialogEvent event) {
        Platform.runLater(DeferredRunnableSecond.create(dialog));
    }

    /**
     * Ends the dialog's nested event loop, so show() returns.
     */
    static void _lambda$null$4(SimpleDialog dialog) {
        // Removed before the loop ends, so the list is already current when show() returns. The
        // key passed to exitNestedEventLoop is this dialog, matching enterNestedEventLoop(this) in
        // show(); the result travels through the field, not the loop's return value.
        OPEN_DIALOGS.remove(dialog);
        Platform.exitNestedEventLoop(dialog, null);
    }

    static void _lambda$new$5(SimpleDialog dialog, SimpleDialogEvent event) {
        Platform.runLater(DeferredRunnable.create(dialog));
    }

    /**
     * A do-nothing default, so the property handlers are never null.
     */
    static void _lambda$new$6(SimpleDialogEvent event) {
        // no-op
    }

    private void initChangeListeners() {
        // Keeps the overlay-close pseudo class in step with later changes; its initial state is
        // set in initialize().
        overlayClose.addListener(InitChangeListenersBooleanListener.create(this));
    }

    static void _lambda$initChangeListeners$7(SimpleDialog dialog, ObservableValue<? extends Boolean> obs, Boolean oldValue, Boolean newValue) {
        dialog.pseudoClassStateChanged(OVERLAY_CLOSE, newValue);
    }

    private void initialize() {
        dialogBox.getStyleClass().add(SC_DIALOG_BOX);
        VBox.setVgrow(contentHolder, Priority.ALWAYS);
        // A decorated box gets the bar, the drag handlers and a position binding; an undecorated
        // one holds only the content and is placed by StackPane alignment.
        if (decorated) {
            buildDecoratedContainer();
            initDecoratedDialogPosition();
            bindDecoratedDialogPosition();
            // placed by layoutChildren(), so that dragging can move it
            dialogBox.setManaged(false);
        } else {
            dialogBox.getChildren().add(contentHolder);
        }
        getChildren().add(dialogBox);

        // Clicks and taps on the box stop there, so they never reach the layer's close handlers.
        dialogBox.addEventHandler(MouseEvent.MOUSE_CLICKED, InitializeStaticMouseHandler.create());
        dialogBox.addEventHandler(TouchEvent.TOUCH_RELEASED, InitializeStaticTouchHandler.create());

        animationStrategy.addListener(InitializeAnimationStrategyListener.create(this));
        dialogBackground.addListener(InitializeColorListener.create(this));
        sizingStrategy.addListener(InitializeSizingStrategyListener.create(this));
        // For a decorated dialog bindDecoratedDialogPosition() adds a second listener to the same
        // property, so a position change both sets the alignment and rebuilds the position
        // binding.
        dialogPosition.addListener(InitializePositionListener.create(this));
        overlayBackground.addListener(InitializeSecondColorListener.create(this));

        // Listeners run only on changes, so each one is called once with the current value to
        // apply the defaults.
        pseudoClassStateChanged(OVERLAY_CLOSE, isOverlayClose());
        _lambda$initialize$9(this, dialogBackground, null, dialogBackground.get());
        _lambda$initialize$10(this, sizingStrategy, null, getSizingStrategy());
        _lambda$initialize$11(this, dialogPosition, null, getDialogPosition());
        _lambda$initialize$12(this, overlayBackground, null, overlayBackground.get());
    }

    static void _lambda$initialize$8(SimpleDialog dialog, ObservableValue<? extends AnimationStrategy> obs, AnimationStrategy oldValue, AnimationStrategy newValue) {
        // rebuilt for the new strategy on the next show
        dialog.showAnimation = null;
    }

    static void _lambda$initialize$9(SimpleDialog dialog, ObservableValue<? extends Color> obs, Color oldValue, Color newValue) {
        // A null color removes the box's background instead of filling it.
        dialog.dialogBox.setBackground(newValue == null ? null : new Background(new BackgroundFill(newValue, null, null)));
    }

    static void _lambda$initialize$10(SimpleDialog dialog, ObservableValue<? extends SizingStrategy> obs, SizingStrategy oldValue, SizingStrategy newValue) {
        // With FILL the max size is Double.MAX_VALUE; with CONTENT it is USE_PREF_SIZE, a marker
        // the layout reads as "use the preferred size".
        double max = SizingStrategy.FILL == newValue ? Double.MAX_VALUE : Region.USE_PREF_SIZE;
        dialog.dialogBox.setMaxSize(max, max);
    }

    static void _lambda$initialize$11(SimpleDialog dialog, ObservableValue<? extends Pos> obs, Pos oldValue, Pos newValue) {
        // StackPane alignment places managed children only, so it has effect on undecorated
        // dialogs; decorated ones use decoratedPositions instead.
        StackPane.setAlignment(dialog.dialogBox, newValue);
        // the slide direction follows the position
        dialog.showAnimation = null;
    }

    static void _lambda$initialize$12(SimpleDialog dialog, ObservableValue<? extends Color> obs, Color oldValue, Color newValue) {
        // The layer's background; a null color removes it, and transparent (the default) leaves
        // what is beneath visible.
        dialog.setBackground(newValue == null ? null : new Background(new BackgroundFill(newValue, null, null)));
    }

    static void _lambda$initialize$13(MouseEvent event) {
        event.consume();
    }

    static void _lambda$initialize$14(TouchEvent event) {
        event.consume();
    }

    /**
     * Static: applies to every SimpleDialog constructed after the call.
     */
    public static void setCustomCssPath(String path) {
        customCssPath = path;
    }

    /**
     * A read-only view of the dialogs shown and not yet closed.
     */
    public static ObservableList<SimpleDialog> getOpenDialogs() {
        // The view follows later additions and removals, but calls that would change it throw
        // UnsupportedOperationException.
        return FXCollections.unmodifiableObservableList(OPEN_DIALOGS);
    }

    /**
     * Shows the dialog on the container, which is brought to the front, and returns when the
     * dialog is closed. Must be called on the FX thread, outside animation and layout
     * processing.
     *
     * @return the result, if it is a String
     */
    public Optional<String> show(StackPane container) {
        this.container = container;
        closing = false;
        result = null;

        // BEFORE_SHOW fires before the dialog joins the scene, so a handler can still change
        // content or settings; the show animation is built afterwards, with the container already
        // set, which SLIDE needs for its height.
        fireEvent(new SimpleDialogEvent(this, this, SimpleDialogEvent.BEFORE_SHOW));
        container.getChildren().add(this);
        // Brings the container above its siblings in its own parent, so the layer is not hidden
        // behind them.
        container.toFront();
        OPEN_DIALOGS.add(this);
        getShowAnimation().playFromStart();

        // Blocks here while events keep being handled, until the nested loop keyed by this dialog
        // is exited after closing.
        Platform.enterNestedEventLoop(this);

        // Only a String result is returned: setResult("OK") gives Optional.of("OK"), while
        // setResult(42) or no result gives Optional.empty().
        return result instanceof String ? Optional.of((String) result) : Optional.empty();
    }

    /**
     * Plays the hide animation, then removes the dialog and fires CLOSED. A dialog that is not
     * shown or already closing is left alone.
     */
    public void close() {
        // After closing, container stays set and closing stays true, so further close() calls do
        // nothing until the next show().
        if (container == null || closing) {
            return;
        }
        closing = true;
        // Stopping the show animation keeps its onFinished, and so OPENED, from running during a
        // close.
        getShowAnimation().stop();

        // Built fresh on each close, from the current strategy and position, instead of being
        // cached like the show animation.
        Animation hideAnimation = buildAnimation(false);
        hideAnimation.setOnFinished(CloseActionHandler.create(this));
        hideAnimation.playFromStart();
    }

    static void _lambda$close$15(SimpleDialog dialog, ActionEvent event) {
        // The dialog leaves the container before CLOSED fires, so handlers of that event see it
        // already removed.
        dialog.container.getChildren().remove(dialog);
        dialog.fireEvent(new SimpleDialogEvent(dialog, dialog, SimpleDialogEvent.CLOSED));
    }

    private Animation getShowAnimation() {
        if (showAnimation == null) {
            showAnimation = buildAnimation(true);
            // Fires OPENED when the show animation ends; with NONE that is right after the
            // zero-length pause.
            showAnimation.setOnFinished(ShowAnimationActionHandler.create(this));
        }
        return showAnimation;
    }

    static void _lambda$getShowAnimation$16(SimpleDialog dialog, ActionEvent event) {
        dialog.fireEvent(new SimpleDialogEvent(dialog, dialog, SimpleDialogEvent.OPENED));
    }

    private Animation buildAnimation(boolean show) {
        if (AnimationStrategy.NONE == getAnimationStrategy()) {
            return new PauseTransition(Duration.ZERO);
        }
        FadeTransition fade = new FadeTransition(DEFAULT_DURATION, this);
        fade.setFromValue(show ? 0.0 : 1.0);
        fade.setToValue(show ? 1.0 : 0.0);
        if (AnimationStrategy.FADE == getAnimationStrategy()) {
            return fade;
        }
        // The slide starts one container height away: with a container 600 high, TOP_CENTER slides
        // from -600 to 0 and CENTER from 600 to 0. BASELINE positions do not report TOP, so they
        // slide in from below.
        double edge = VPos.TOP == getDialogPosition().getVpos() ? -container.getHeight() : container.getHeight();
        TranslateTransition slide = new TranslateTransition(DEFAULT_DURATION, dialogBox);
        slide.setFromY(show ? edge : 0.0);
        slide.setToY(show ? 0.0 : edge);
        // Fade and slide run together over the same duration; the fade acts on the whole layer,
        // the slide on the box alone.
        return new ParallelTransition(fade, slide);
    }

    private void bindDecoratedDialogPosition() {
        // Run once for the current position before the listener is added, so a binding exists
        // before the first layout.
        _lambda$bindDecoratedDialogPosition$17(this, dialogPosition, null, getDialogPosition());
        dialogPosition.addListener(BindPositionListener.create(this));
    }

    static void _lambda$bindDecoratedDialogPosition$17(SimpleDialog dialog, ObservableValue<? extends Pos> obs, Pos oldValue, Pos newValue) {
        // A new position drops a dragged location; requestLayout() then places the box from the
        // new binding.
        dialog.dragged = false;
        dialog.decoratedPosition = Bindings.createObjectBinding(dialog.decoratedPositions.get(newValue),
                dialog.widthProperty(), dialog.heightProperty(), dialog.dialogBox.widthProperty(), dialog.dialogBox.heightProperty());
        dialog.requestLayout();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (decorated) {
            // The unmanaged box is resized to its preferred size by autosize, since the StackPane
            // lays out only managed children.
            dialogBox.autosize();
            // While dragged, the box keeps the place the drag gave it, and layout leaves it alone.
            if (!dragged) {
                Point2D point = decoratedPosition.get();
                dialogBox.relocate(point.getX(), point.getY());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void initDecoratedDialogPosition() {
        // One entry per Pos constant, twelve in all, so the lookup in the position listener finds
        // an entry for every non-null position.
        decoratedPositions.put(Pos.TOP_LEFT, DecoratedPositionCallableFirst.create(this));
        decoratedPositions.put(Pos.TOP_CENTER, DecoratedPositionCallableSecond.create(this));
        decoratedPositions.put(Pos.TOP_RIGHT, DecoratedPositionCallableThird.create(this));
        decoratedPositions.put(Pos.CENTER_LEFT, DecoratedPositionCallableFourth.create(this));
        decoratedPositions.put(Pos.CENTER, DecoratedPositionCallableFifth.create(this));
        decoratedPositions.put(Pos.CENTER_RIGHT, DecoratedPositionCallableSixth.create(this));
        decoratedPositions.put(Pos.BOTTOM_LEFT, DecoratedPositionCallableSeventh.create(this));
        decoratedPositions.put(Pos.BOTTOM_CENTER, DecoratedPositionCallableEighth.create(this));
        decoratedPositions.put(Pos.BOTTOM_RIGHT, DecoratedPositionCallableNinth.create(this));
        decoratedPositions.put(Pos.BASELINE_LEFT, DecoratedPositionCallableTenth.create(this));
        decoratedPositions.put(Pos.BASELINE_CENTER, DecoratedPositionCallableEleventh.create(this));
        decoratedPositions.put(Pos.BASELINE_RIGHT, DecoratedPositionCallableTwelfth.create(this));
    }

    /**
     * The top left corner of the dialog box placed at the given fractions of the free space.
     */
    private Point2D decoratedPoint(double fractionX, double fractionY) {
        // The free space is the inner size less the box. For a dialog 800 wide with no insets and
        // a box 300 wide, free width is 500, so a fraction of 0.5 gives x = 250. A box wider than
        // the dialog makes the free space negative, and centering then moves it left of the inset.
        double freeWidth = getWidth() - snappedLeftInset() - snappedRightInset() - dialogBox.getWidth();
        double freeHeight = getHeight() - snappedTopInset() - snappedBottomInset() - dialogBox.getHeight();
        return new Point2D(snappedLeftInset() + freeWidth * fractionX, snappedTopInset() + freeHeight * fractionY);
    }

    static Point2D _lambda$initDecoratedDialogPosition$18(SimpleDialog dialog) {
        return dialog.decoratedPoint(0.0, 0.0);
    }

    static Point2D _lambda$initDecoratedDialogPosition$19(SimpleDialog dialog) {
        return dialog.decoratedPoint(0.5, 0.0);
    }

    static Point2D _lambda$initDecoratedDialogPosition$20(SimpleDialog dialog) {
        return dialog.decoratedPoint(1.0, 0.0);
    }

    static Point2D _lambda$initDecoratedDialogPosition$21(SimpleDialog dialog) {
        return dialog.decoratedPoint(0.0, 0.5);
    }

    static Point2D _lambda$initDecoratedDialogPosition$22(SimpleDialog dialog) {
        return dialog.decoratedPoint(0.5, 0.5);
    }

    static Point2D _lambda$initDecoratedDialogPosition$23(SimpleDialog dialog) {
        return dialog.decoratedPoint(1.0, 0.5);
    }

    static Point2D _lambda$initDecoratedDialogPosition$24(SimpleDialog dialog) {
        return dialog.decoratedPoint(0.0, 1.0);
    }

    static Point2D _lambda$initDecoratedDialogPosition$25(SimpleDialog dialog) {
        return dialog.decoratedPoint(0.5, 1.0);
    }

    static Point2D _lambda$initDecoratedDialogPosition$26(SimpleDialog dialog) {
        return dialog.decoratedPoint(1.0, 1.0);
    }

    // a single box has its baseline at the top, as in a StackPane

    static Point2D _lambda$initDecoratedDialogPosition$27(SimpleDialog dialog) {
        return dialog.decoratedPoint(0.0, 0.0);
    }

    static Point2D _lambda$initDecoratedDialogPosition$28(SimpleDialog dialog) {
        return dialog.decoratedPoint(0.5, 0.0);
    }

    static Point2D _lambda$initDecoratedDialogPosition$29(SimpleDialog dialog) {
        return dialog.decoratedPoint(1.0, 0.0);
    }

    private void buildDecoratedContainer() {
        Button close = new Button("\u2715");
        close.getStyleClass().add(SC_CLOSE);
        // Consumed so the action does not travel further up; it closes the dialog like a click on
        // the layer.
        close.setOnAction(BuildContainerActionHandler.create(this));

        // The spacer takes all spare width, which pushes the close button to the right end of the
        // bar.
        Region spacer = new Region();
        HBox.setHgrow(spacer, Priority.ALWAYS);

        HBox decoration = new HBox(spacer, close);
        decoration.getStyleClass().add(SC_DECORATION);

        // The bar comes first, above the content; contentHolder is set to grow, so it takes the
        // box's remaining height.
        dialogBox.getChildren().addAll(decoration, contentHolder);
        initDraggable(decoration, close);
    }

    static void _lambda$buildDecoratedContainer$30(SimpleDialog dialog, ActionEvent event) {
        event.consume();
        dialog.close();
    }

    /**
     * The dialog is dragged by the region; a double click on it puts the dialog back at its
     * position. The button is shown faded until the pointer is over it.
     */
    @SuppressWarnings("unchecked")
    private void initDraggable(Region region, Button button) {
        region.setOnMousePressed(DraggableDialogRegionMouseHandler.create(this, region));
        region.setOnMouseReleased(DraggableRegionMouseHandler.create(region));
        region.setOnMouseDragged(DraggableDialogMouseHandler.create(this));
        region.setOnMouseClicked(DraggableDialogMouseHandlerSecond.create(this));
        // several open dialogs: the one pressed comes to the front
        dialogBox.addEventHandler(MouseEvent.MOUSE_PRESSED, DraggableDialogMouseHandlerThird.create(this));

        // The close button stays at 0.6 opacity until the pointer is over it, then goes to full
        // until the pointer leaves.
        button.setOpacity(0.6);
        button.setOnMouseEntered(DraggableButtonMouseHandler.create(button));
        button.setOnMouseExited(DraggableButtonMouseHandlerSecond.create(button));
    }

    static void _lambda$initDraggable$31(SimpleDialog dialog, Region region, MouseEvent event) {
        // Taken at the press from the box's current layout position, so the first drag event does
        // not make the box jump.
        dialog.dragOffsetX = event.getSceneX() - dialog.dialogBox.getLayoutX();
        dialog.dragOffsetY = event.getSceneY() - dialog.dialogBox.getLayoutY();
        region.setCursor(Cursor.MOVE);
    }

    static void _lambda$initDraggable$32(Region region, MouseEvent event) {
        region.setCursor(Cursor.DEFAULT);
    }

    static void _lambda$initDraggable$33(SimpleDialog dialog, MouseEvent event) {
        // Set before relocating, so the next layout does not move the box back to its computed
        // position.
        dialog.dragged = true;
        dialog.dialogBox.relocate(event.getSceneX() - dialog.dragOffsetX, event.getSceneY() - dialog.dragOffsetY);
    }

    static void _lambda$initDraggable$34(SimpleDialog dialog, MouseEvent event) {
        // Only a primary-button double click resets the drag; single clicks on the bar change
        // nothing.
        if (event.getButton() == MouseButton.PRIMARY && event.getClickCount() == 2) {
            dialog.dragged = false;
            dialog.requestLayout();
        }
    }

    static void _lambda$initDraggable$35(SimpleDialog dialog, MouseEvent event) {
        // Brings this dialog above the other children of its container, such as other open
        // dialogs.
        dialog.toFront();
    }

    static void _lambda$initDraggable$36(Button button, MouseEvent event) {
        button.setOpacity(1.0);
    }

    static void _lambda$initDraggable$37(Button button, MouseEvent event) {
        button.setOpacity(0.6);
    }

    public Region getContent() {
        return content;
    }

    /**
     * setAll replaces any earlier content, and null clears the holder; the box stays in place
     * either way.
     */
    public void setContent(Region content) {
        this.content = content;
        if (content == null) {
            contentHolder.getChildren().clear();
        } else {
            contentHolder.getChildren().setAll(content);
        }
    }

    public Object getResult() {
        return result;
    }

    /**
     * Any object can be stored and read back with getResult(), but show() returns only a String
     * result.
     */
    public void setResult(Object result) {
        this.result = result;
    }

    public void setDialogBackground(Color color) {
        dialogBackground.set(color);
    }

    public void setOverlayBackground(Color color) {
        overlayBackground.set(color);
    }

    public Pos getDialogPosition() {
        return dialogPosition.get();
    }

    /**
     * A change rebuilds the position binding of a decorated dialog, drops any dragged location and
     * drops the cached show animation.
     */
    public void setDialogPosition(Pos position) {
        dialogPosition.set(position);
    }

    public SizingStrategy getSizingStrategy() {
        return sizingStrategy.get();
    }

    public void setSizingStrategy(SizingStrategy strategy) {
        sizingStrategy.set(strategy);
    }

    public AnimationStrategy getAnimationStrategy() {
        return animationStrategy.get();
    }

    /**
     * Takes effect from the next show animation, and at once for the next hide animation, which is
     * built on each close.
     */
    public void setAnimationStrategy(AnimationStrategy strategy) {
        animationStrategy.set(strategy);
    }

    public boolean isOverlayClose() {
        return overlayClose.get();
    }

    /**
     * Also switches the overlay-close pseudo class through the listener added in
     * initChangeListeners().
     */
    public void setOverlayClose(boolean close) {
        overlayClose.set(close);
    }

    /**
     * Replaces the handler in the property slot; the internal OPENED handling added in the
     * constructor stays.
     */
    public void setOnDialogOpened(EventHandler<SimpleDialogEvent> handler) {
        onDialogOpened.set(handler);
    }

    public void setOnDialogClosed(EventHandler<SimpleDialogEvent> handler) {
        onDialogClosed.set(handler);
    }

}
