package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.Colors;
import ch.dorlavo.fx.guide.hsg.utils.HsgComponents;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePane.LoadRestrictionType;
import ch.dorlavo.swag.fx.commons.control.SwipePaneEvent;
import ch.dorlavo.swag.fx.commons.control.SwipePaneEvent.Details;
import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.controller.PullToRefreshHandler;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.PlatformHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.FadeTransition;
import javafx.animation.ParallelTransition;
import javafx.animation.RotateTransition;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.effect.BoxBlur;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.effect.Effect;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.util.Duration;

import javax.inject.Inject;

/**
 * The HomeHsg represents a page where the app starts.
 * <p>
 * The presented content loaded from the app model can be reloaded by calling
 * {@link #triggerRefresh()}.
 *
 */
public class HomeHsg implements UIComponent<Void, Void>, Disposable {
    /**
     * The max number of content pane that are presented in the {@link SwipePane}.
     */
    private static final int MAX_SWIPE_PANE_CONTENT = 5;

    /**
     * The logger.
     */
    private static final Logger LOG = Logger.getLogger(HomeHsg.class.getName());

    /**
     * The app model of the modules.
     */
    @Inject
    private AppModel appModel;

    /**
     * The component loader used to load the content panes.
     */
    @Inject
    private UIComponentLoader loader;

    /**
     * The label showing the refresh icon.
     */
    private Label refreshLabel;

    /**
     * The round pane holding the refresh label, shown while pulling to refresh.
     */
    private StackPane refreshPane;

    /**
     * The whole resource.
     */
    @Inject
    private Resource resource;

    /**
     * The root pane.
     */
    private AnchorPane root;

    /**
     * The {@link SwipePane} to present the different topics.
     */
    private SwipePane swipePane;

    /**
     * Listener to center the refresh pane if the layout changes.
     */
    private ChangeListener<Bounds> rootLayoutListener = (value, oldValue, newValue) -> {
        handleRootLayoutChanges(value, oldValue, newValue);
    };

    /**
     * The locale listener.
     * 
     */
    private ChangeListener<Locale> localeChangeListener = (value, oldValue, newValue) -> {
        handleLocaleChanges(value, oldValue, newValue);
    };

    /**
     * The listener to handle guide changes.
     */
    private ChangeListener<Guide> guideListener = (value, oldValue, newValue) -> {
        handleGuideChanges(value, oldValue, newValue);
    };

    /**
     * The index listener.
     * 
     */
    private ChangeListener<Number> swipePaneIndexListener = (value, oldValue, newValue) -> {
        handleSwipePaneIndexChanges(value, oldValue, newValue);
    };

    /**
     * The listener to fire if the height of the {@link SwipePane} is changed
     * (vertically).
     */
    private ChangeListener<Number> heightChangeListener = (value, oldValue, newValue) -> {
        handleHeightChanges(value, oldValue, newValue);
    };

    /**
     * The listener to fire if the content visible property of the current
     * {@link HomeHsgContent} is changed.
     */
    private ChangeListener<Boolean> contentVisibleListener = (value, oldValue, newValue) -> {
        handleContentVisibleChanges(value, oldValue, newValue);
    };

    /**
     * The visible state of the content of the current {@link HomeHsgContent}.
     */
    private BooleanProperty contentVisible = new SimpleBooleanProperty();

    /**
     * The list of {@link Labeled} elements of the content panes.
     */
    private final List<Labeled> contentLabeledList = new ArrayList<Labeled>();

    /**
     * The list of {@link Text} elements of the content panes.
     */
    private final List<Text> contentTextList = new ArrayList<Text>();

    /**
     * The current guide context.
     */
    private Guide currentGuide = null;

    /**
     * The handler for the pull to refresh handling.
     */
    private PullToRefreshHandler<Void> pullToRefresh = null;

    /**
     * The rebuild of the UI is necessary or not
     */
    private AtomicBoolean refresh = new AtomicBoolean(true);

    /**
     * Gets the {@link SwipePane}, that is used in this class.
     * 
     * @return the {@link SwipePane}.
     */
    public SwipePane getSwipePane() {
        return swipePane;
    }

    /**
     * The visible state of the displayed content.
     * 
     * @return {@code true} if the content is visible, otherwise {@code false}.
     */
    public BooleanProperty contentVisible() {
        return contentVisible;
    }

    /**
     * Sets the visible state to make the displayed content visible or invisible.
     * 
     * @param visible
     *            The flag to make the content visible or invisible.
     */
    public void setContentVisible(boolean visible) {
        // Does nothing until the swipe pane exists and has a valid index. The property is only
        // updated after the controller accepted the value.
        if (swipePane != null && swipePane.getIndex() >= 0) {
            HomeHsgContent controller = (HomeHsgContent) ((SwipePanePlaceholder<?>) swipePane.getPanes().get(swipePane.getIndex())).getController();
            controller.setContentVisible(visible);
            contentVisible.set(visible);
        }
    }

    /**
     * Gets the flag if the component content is visible or invisible.
     * 
     * @return {@code true} if the component content is visible, otherwise
     *         {@code false}.
     */
    public boolean isContentVisible() {
        return contentVisible.get();
    }

    /**
     * Triggers the refresh of the {@link SwipePane}.
     */
    public void triggerRefresh() {
        // Setting the flag before initialize makes it rebuild the panes instead of only
        // re-registering listeners.
        refresh.set(true);
        PlatformHelper.run(() -> {
            initialize(null);
        });
    }

    @Override
    public Void getContentParameter() {
        return null;
    }

    @Override
    public Void getInitParameter() {
        return null;
    }

    @Override
    public Pane getContent(Void content) {
        if (root == null) {
            buildUI();
        }
        return root;
    }

    @Override
    public void initialize(Void initParameter) {
        if (root == null) {
            buildUI();
        }
        // Removes every listener first, so repeated initialize calls never register a listener
        // twice.
        dispose();
        // Centers the refresh pane now, since the listener only reacts to later layout changes.
        handleRootLayoutChanges(root.layoutBoundsProperty(), null, root.getLayoutBounds());
        root.layoutBoundsProperty().addListener(rootLayoutListener);
        // Also listens to the refresh pane, because its width is only known after layout and the
        // centering depends on it.
        refreshPane.layoutBoundsProperty().addListener(rootLayoutListener);

        appModel.setTitle("");
        appModel.setSubtitle("");

        resource.localeProperty().addListener(localeChangeListener);
        swipePane.getCircleBoxVertical().heightProperty().addListener(heightChangeListener);

        Guide guide = appModel.getGuide();
        // The panes are only rebuilt on the first initialize or after triggerRefresh. getAndSet
        // clears the flag so a plain re-initialize keeps the existing panes. If no guide exists
        // yet, the flag stays set.
        if (guide != null && refresh.getAndSet(false)) {
            handleGuideChanges(appModel.guideProperty(), null, guide);
        }
        appModel.guideProperty().addListener(guideListener);
        // A null old value means no previous pane's listener is removed. Only the current pane
        // gets the content visible listener.
        swipePaneIndexListener.changed(swipePane.indexProperty(), (Number)null, swipePane.getIndex());
        swipePane.indexProperty().addListener(swipePaneIndexListener);
    }

    @Override
    public void dispose() {
        // Requires buildUI to have run, since root and refreshPane are used without null checks.
        root.layoutBoundsProperty().removeListener(rootLayoutListener);
        refreshPane.layoutBoundsProperty().removeListener(rootLayoutListener);

        resource.localeProperty().removeListener(localeChangeListener);
        appModel.guideProperty().removeListener(guideListener);

        if (swipePane != null) {

            swipePane.indexProperty().removeListener(swipePaneIndexListener);
            swipePane.getCircleBoxVertical().heightProperty().removeListener(heightChangeListener);

            // Detaches from the pane at the current index, which is the only one initialize or an
            // index change attached to.
            if (swipePane.getIndex() >= 0) {
                HomeHsgContent controller = (HomeHsgContent) ((SwipePanePlaceholder<?>) swipePane.getPanes().get(swipePane.getIndex())).getController();
                controller.contentVisible().removeListener(contentVisibleListener);
            }
        }
    }

    /**
     * Builds the UI with the {@link SwipePane} and the pull to refresh handling.
     */
    private void buildUI() {
        root = new AnchorPane();
        root.setPadding(new Insets(0));

        root.getStyleClass().add("home-hsg");

        // The clip follows the root size, so panes sliding during a swipe and the refresh pane
        // above the top edge are hidden.
        Rectangle clip = new Rectangle();
        DoubleBinding binding = Utils.createDoubleBinding(root);
        clip.widthProperty().bind(binding);
        clip.heightProperty().bind(root.heightProperty());
        root.setClip(clip);

        refreshLabel = new Label();
        refreshLabel.setMinSize(32.0, 32.0);
        refreshLabel.setMaxSize(32.0, 32.0);
        refreshLabel.setTranslateX(3.0);
        Utils.setSVGIcon(refreshLabel, "m 20,7.5507812 c -3.362097,10e-8 -5.879073,1.107114 -7.769531,2.6249998 -0.837868,0.672741 -1.528739,1.425349 -2.179688,2.179688 V 10 H 7.5507812 v 7.150391 h 7.1484378 v -2.5 H 11.375 C 12.123816,13.725177 12.899659,12.843824 13.794922,12.125 15.329464,10.892886 17.162097,10.050781 20,10.050781 c 5.527957,0 9.949219,4.421262 9.949219,9.949219 0,5.527957 -4.421262,9.949219 -9.949219,9.949219 -5.527957,0 -9.949219,-4.421262 -9.949219,-9.949219 H 7.5507812 C 7.5507812,26.872043 13.127957,32.449219 20,32.449219 26.872043,32.449219 32.449219,26.872043 32.449219,20 32.449219,13.127957 26.872043,7.5507812 20,7.5507812 Z", ContentDisplay.GRAPHIC_ONLY, Colors.MENU_ICON_GREY, 1.0, 1.0);
        refreshPane = new StackPane(refreshLabel);
        // A hidden refresh pane takes no layout space.
        refreshPane.managedProperty().bind(refreshPane.visibleProperty());
        refreshPane.setStyle("-fx-background-color: white; -fx-background-radius: 50.0;");
        refreshPane.setMinSize(50.0, 50.0);
        refreshPane.setMaxSize(50.0, 50.0);
        // Places the 50 pixel high pane just above the visible area until it is pulled down.
        AnchorPane.setTopAnchor(refreshPane, -55.0);
        root.getChildren().add(refreshPane);

        swipePane = new SwipePane();
        swipePane.setId("swipe-home-hsg");
        VBox.setVgrow(swipePane, Priority.ALWAYS);
        AnchorPane.setTopAnchor(swipePane, 0.0);
        AnchorPane.setRightAnchor(swipePane, 0.0);
        AnchorPane.setBottomAnchor(swipePane, 0.0);
        AnchorPane.setLeftAnchor(swipePane, 0.0);
        swipePane.setBackVisible(false);
        swipePane.setCirclesVisible(false);
        swipePane.setCirclesVerticalVisible(true);
        swipePane.setCloseVisible(false);
        swipePane.setProgressVisible(false);
        swipePane.setProhibitSwipe(false);
        swipePane.setOrientation(Orientation.VERTICAL);
        swipePane.setDragEndDivisor(Double.MAX_VALUE);
        swipePane.setUseEffects(false);
        swipePane.setUseOverlayForEffects(false);
        swipePane.setEffectTop(createEffectTop());
        swipePane.setEffectBottom(createEffectBottom());
        swipePane.setLoadRestrictionType(LoadRestrictionType.THREE);
        swipePane.setOnSwiping((SwipePaneEvent e) -> {
            Details details = e.getDetails();
            double visiblePercentage = details.getNextVisiblePercentage();

            SwipePanePlaceholder<?> current = details.getSwipePanePlaceholder();
            SwipePanePlaceholder<?> next = details.getNextSwipePanePlaceholder();
            // Moving to a higher index darkens the top overlay of the leaving pane and fades out
            // the bottom overlay of the arriving one. Moving back uses the opposite pair.
            if (details.getIndex() < details.getNextIndex()) {
                if (current != null) {
                    current.getOverlayTop().toFront();
                    // Scaling by 2 makes the overlay reach full opacity at half visibility. At
                    // 0.25, current shows 0.5 and next shows 0.5. JavaFX clamps opacity outside 0
                    // to 1, so values past 0.5 just saturate.
                    current.getOverlayTop().setOpacity(0.0 + visiblePercentage * 2);
                }

                if (next != null) {
                    next.getOverlayBottom().toFront();
                    next.getOverlayBottom().setOpacity(1.0 - visiblePercentage * 2);
                }
            } else {
                if (current != null) {
                    current.getOverlayBottom().toFront();
                    current.getOverlayBottom().setOpacity(0.0 + visiblePercentage * 2);
                }

                if (next != null) {
                    next.getOverlayTop().toFront();
                    next.getOverlayTop().setOpacity(1.0 - visiblePercentage * 2);
                }
            }
        });

        EventHandler<SwipePaneEvent> handler = (SwipePaneEvent e) -> {
            Details details = e.getDetails();
            boolean sameIndex = details.getIndex() == details.getNextIndex();

            SwipePanePlaceholder<?> current = details.getSwipePanePlaceholder();
            SwipePanePlaceholder<?> next = details.getNextSwipePanePlaceholder();

            ParallelTransition pt = new ParallelTransition();

            // Once the fades end, all overlays go behind the content so they stop covering it.
            pt.setOnFinished(actionEvent -> {
                if (current != null) {
                    current.getOverlayTop().toBack();
                    current.getOverlayBottom().toBack();
                }

                if (next != null) {
                    next.getOverlayTop().toBack();
                    next.getOverlayBottom().toBack();
                }
            });

            boolean toNext = details.getIndex() < details.getNextIndex();
            // A changed index fades the leaving pane's overlay in to 1. An unchanged index means
            // the swipe snapped back, so the overlay fades out to 0.
            if (!sameIndex && current != null) {
                FadeTransition fade = new FadeTransition(details.getSwipePane().getDuration(), toNext ? current.getOverlayTop() : current.getOverlayBottom());
                fade.setAutoReverse(false);
                fade.setCycleCount(1);
                fade.setToValue(1.0);
                pt.getChildren().add(fade);
            } else if (sameIndex && current != null) {
                FadeTransition fade = new FadeTransition(details.getSwipePane().getDuration(), toNext ? current.getOverlayTop() : current.getOverlayBottom());
                fade.setAutoReverse(false);
                fade.setCycleCount(1);
                fade.setToValue(0.0);
                pt.getChildren().add(fade);
            }

            if (next != null) {
                FadeTransition fade = new FadeTransition(details.getSwipePane().getDuration(), toNext ? next.getOverlayBottom() : next.getOverlayTop());
                fade.setAutoReverse(false);
                fade.setCycleCount(1);
                fade.setToValue(0.0);
                pt.getChildren().add(fade);
            }

            // Both placeholders can be null, leaving the transition empty. It is only played when
            // it has something to animate.
            if (!pt.getChildren().isEmpty()) {
                pt.playFromStart();
            }
        };
        swipePane.setOnSwipeEnded(handler);
        swipePane.setOnIndexChanged((SwipePaneEvent e) -> {
            Details details = e.getDetails();
            boolean sameIndex = details.getIndex() == details.getNextIndex();

            SwipePanePlaceholder<?> current = details.getSwipePanePlaceholder();
            // When the page really changes, the pane given as current has its inner swipe pane
            // reset to its first entry.
            if (!sameIndex && current != null) {
                HomeHsgContent controller = ((HomeHsgContent) current.getController());
                if (controller != null) {
                    controller.getSwipePane().setIndex(0);
                }
            }
        });
        StackPane.setAlignment(swipePane.getCircleBoxVertical(), Pos.CENTER_RIGHT);
        // Pins the vertical circle box to the swipe pane height, which handleHeightChanges uses to
        // size the buttons.
        swipePane.getCircleBoxVertical().minHeightProperty().bind(swipePane.heightProperty());
        swipePane.getCircleBoxVertical().maxHeightProperty().bind(swipePane.heightProperty());
        root.getChildren().add(swipePane);

        // The handler is created only once, even if buildUI runs again.
        if (pullToRefresh == null) {
            // Called after the swipe pane was added, so the refresh pane is drawn above it.
            refreshPane.toFront();
            pullToRefresh = new PullToRefreshHandler<Void>(root, swipePane, 100.0);
            pullToRefresh.resetTargets();
            pullToRefresh.setTargets(refreshPane);
            pullToRefresh.setFadeTargets(refreshPane);
            pullToRefresh.setOnDuringPull((Double previous, Double percentage) -> {
                // Maps the pull progress to a counter-clockwise turn, e.g. 0.25 gives -90 degrees.
                double rotation = -360.0 * percentage;
                refreshLabel.getGraphic().setRotate(rotation);
            });
            pullToRefresh.setOnBeforePullToRefresh(() -> {
                RotateTransition t = new RotateTransition(Duration.seconds(1.0), refreshLabel.getGraphic());
                t.setAutoReverse(false);
                t.setCycleCount(1);
                t.setOnFinished(e -> refreshLabel.getGraphic().setRotate(0.0));
                // Spins one full turn from wherever the pull left the icon, then resets it to 0 so
                // the next pull starts level.
                t.setFromAngle(refreshLabel.getGraphic().getRotate());
                t.setByAngle(-360.0);
                t.playFromStart();
            });
            pullToRefresh.setOnPullToRefreshCallable(() -> {
                PlatformHelper.run(() -> {
                    // Clearing first makes the property change even when the same message was
                    // shown before, so listeners fire again.
                    appModel.setToastMessage(null);
                    appModel.setToastMessage(Utils.getTranslation(resource, appModel.getGuide(), "home.refresh"));
                });

                // Delay before the refresh completes
                Thread.sleep(750);

                return null;
            });
            pullToRefresh.setOnPullToRefreshSuccess((Void result) -> {
                // Sets the refresh flag, so initialize reloads the panes from the current guide.
                triggerRefresh();
            });
            pullToRefresh.setOnPullToRefreshFailed((Throwable e) -> {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            });
            pullToRefresh.init();
        }
    }

    /**
     * Creates the effect for the top position.
     * 
     * @return The effect for top.
     */
    private Effect createEffectTop() {
        ColorAdjust adjust = new ColorAdjust(0.0, -0.0, -0.2, 0.0);
        BoxBlur blur = new BoxBlur(20.0, 20.0, 1);
        adjust.setInput(blur);
        return adjust;
    }

    /**
     * Creates the effect for the bottom position.
     * 
     * @return The effect for bottom.
     */
    private Effect createEffectBottom() {
        ColorAdjust adjust = new ColorAdjust(0.0, 0.0, 0.2, 0.0);
        BoxBlur blur = new BoxBlur(20.0, 20.0, 1);
        adjust.setInput(blur);
        return adjust;
    }

    /**
     * Centers the refresh pane horizontally in the root.
     * 
     * @param value
     *            The observable value.
     * @param oldValue
     *            The old value.
     * @param newValue
     *            The current value.
     */
    final void handleRootLayoutChanges(ObservableValue<? extends Bounds> value, Bounds oldValue, Bounds newValue) {
        // Horizontal center, e.g. root 400 wide and pane 50 wide gives a left anchor of 175.
        AnchorPane.setLeftAnchor(refreshPane, (root.getWidth() / 2.0) - (refreshPane.getWidth() / 2.0));
    }

    /**
     * The index listener.
     * 
     * @param value
     *            The observable value.
     * @param oldValue
     *            The old value.
     * @param newValue
     *            The current value.
     */
    final void handleSwipePaneIndexChanges(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
        // Detaches from the pane that was current. A null old value skips this step.
        if (oldValue != null && !swipePane.getPanes().isEmpty()) {
            HomeHsgContent controller = (HomeHsgContent) ((SwipePanePlaceholder<?>) swipePane.getPanes().get(oldValue.intValue())).getController();
            controller.contentVisible().removeListener(contentVisibleListener);
            contentVisible.set(false);
        }

        // The bounds check guards against an index beyond the freshly rebuilt list.
        if (newValue != null && newValue.intValue() < swipePane.getPanes().size() && !swipePane.getPanes().isEmpty()) {
            HomeHsgContent controller = (HomeHsgContent) ((SwipePanePlaceholder<?>) swipePane.getPanes().get(newValue.intValue())).getController();
            contentVisible.set(controller.isContentVisible());
            controller = (HomeHsgContent) ((SwipePanePlaceholder<?>) swipePane.getPanes().get(newValue.intValue())).getController();
            controller.contentVisible().addListener(contentVisibleListener);
        }

        // Returns the new pane's overlays behind the content and restores full opacity after a
        // swipe.
        if (newValue != null && newValue.intValue() > -1 && swipePane != null && !swipePane.getPanes().isEmpty()) {
            ((SwipePanePlaceholder<?>) swipePane.getPanes().get(newValue.intValue())).getOverlayTop().toBack();
            ((SwipePanePlaceholder<?>) swipePane.getPanes().get(newValue.intValue())).getOverlayBottom().toBack();
            ((SwipePanePlaceholder<?>) swipePane.getPanes().get(newValue.intValue())).setOpacity(1.0);
        }
    }

    /**
     * Handles the height changes on the {@link SwipePane} and resizes the
     * vertical circle buttons accordingly.
     * 
     * @param value
     *            The observable value.
     * @param oldValue
     *            The old value.
     * @param newValue
     *            The current value.
     */
    final void handleHeightChanges(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
        // Ignores empty button lists and a zero height, which occurs before the first layout.
        if (!swipePane.getCircleBoxVertical().getChildren().isEmpty() && newValue.doubleValue() > 0.0) {
            // The height is split into 5 slots whatever the button count, minus 20 for spacing. A
            // 600 high box gives buttons 100 high.
            double height = (swipePane.getCircleBoxVertical().getHeight() / 5.0) - 20.0;
            for (Node node : swipePane.getCircleBoxVertical().getChildren()) {
                Button circle = (Button) node;
                circle.setMinHeight(height);
                circle.setMaxHeight(height);
            }
        }
    }

    /**
     * The handler to set the visible state of the displayed content.
     * 
     * @param value
     *            The observable value.
     * @param oldValue
     *            The old value.
     * @param newValue
     *            The current value.
     */
    final void handleContentVisibleChanges(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
        // A null value leaves the mirrored state unchanged.
        if (newValue != null) {
            contentVisible.set(newValue);
        }
    }

    /**
     * Sets the new header title and subtitle if necessary.
     * 
     * @param value
     *            The observable value.
     * @param oldValue
     *            The old value.
     * @param newValue
     *            The current value.
     */
    final void handleLocaleChanges(ObservableValue<? extends Locale> value, Locale oldValue, Locale newValue) {
        // The home page keeps an empty header, so a locale change only clears it again.
        if (newValue != null) {
            appModel.setTitle("");
            appModel.setSubtitle("");
        }
    }

    /**
     * Handle changes on the current guide context. The content of the
     * {@link SwipePane} is reloaded.
     * 
     * @param value
     *            The observable value.
     * @param oldValue
     *            The old value.
     * @param newValue
     *            The current value.
     */
    final void handleGuideChanges(ObservableValue<? extends Guide> value, Guide oldValue, Guide newValue) {
        if (newValue != null) {
            currentGuide = newValue;
            // Cached labels and texts belong to the old panes and are dropped together with them.
            contentLabeledList.clear();
            contentTextList.clear();
            // clean and reload UIs
            ObservableList<SwipePanePlaceholder<?>> panes = swipePane.getPanes();
            // Each placeholder is cleaned before the list is cleared, releasing its loaded
            // component.
            for (SwipePanePlaceholder<?> spp : panes) {
                spp.clean();
            }
            swipePane.getPanes().clear();
            swipePane.getCircleBox().getChildren().clear();
            swipePane.getCircleBoxVertical().getChildren().clear();

            int i = 0;
            List<?> content = getRandomContent(MAX_SWIPE_PANE_CONTENT, 2);
            for (Object c : content) {
                SwipePanePlaceholder<Object> placeholder = new SwipePanePlaceholder<Object>(swipePane, loader, HsgComponents.HOME_HSG_CONTENT, true);
                placeholder.setData(c);
                placeholder.loadComponent();
                swipePane.getPanes().add(placeholder);
                // Only the first two placeholders are shown at once. The rest are loaded but stay
                // hidden.
                if (i <= 1) {
                    placeholder.setShow(true);
                }
                ++i;
            }

            if (!swipePane.getPanes().isEmpty()) {
                // Reads the index before it is reset to 0 below, which works because the list was
                // just refilled.
                HomeHsgContent controller = (HomeHsgContent) ((SwipePanePlaceholder<?>) swipePane.getPanes().get(swipePane.getIndex())).getController();
                controller.hideOverlays();

                // A null old value avoids detaching from a pane that no longer exists.
                handleSwipePaneIndexChanges(swipePane.indexProperty(), null, swipePane.getIndex());
                handleHeightChanges(swipePane.heightProperty(), null, swipePane.getHeight());

                swipePane.setIndex(0);

                swipePane.updateCircleButtonsPseudoClasses();
            }
        }
    }

    /**
     * Gets a collection of random content, i.e., a random amount of tours and
     * pages with a full image, in random order. The returned objects are set as
     * data of the {@link SwipePanePlaceholder}s.
     * 
     * @param maxContent
     *            The max number of content pane that are presented in the
     *            {@link SwipePane}.
     * @param maxTours
     *            The max number of tours displayed in the {@link SwipePane}.
     * @return The random content containing at most {@code maxContent} entries and
     *         at most {@code maxTours} tours.
     */
    private List<?> getRandomContent(int maxContent, int maxTours) {
        List<Object> content = new ArrayList<Object>();
        List<GuideTour> tours = new ArrayList<GuideTour>();
        List<IGuidePage> pages = new ArrayList<IGuidePage>();
        Random r = new Random();

        int tourCount = currentGuide.getTours().size();
        int objectsCount = currentGuide.getObjects().size();
        // When the guide has fewer tours than maxTours, every tour is taken; otherwise a random
        // count from 0 to maxTours is drawn. With maxTours 2 and 4 tours, count is 0, 1 or 2.
        int count = tourCount < maxTours ? tourCount : r.nextInt(maxTours + 1);
        GuideTour tour = null;
        for (int c = 0; c < count; ++c) {
            tour = currentGuide.getTours().get(r.nextInt(tourCount));
            if (tours.contains(tour)) {
                // The retry budget shrinks as more tours are picked. If every extra draw still
                // hits a duplicate, the tour is skipped, so fewer than count tours can end up in
                // the list.
                int retry = tourCount - c;
                while (tours.contains(tour) && retry >= 0) {
                    tour = currentGuide.getTours().get(r.nextInt(tourCount));
                    --retry;
                }
            }
            if (!tours.contains(tour)) {
                tours.add(tour);
            }
        }

        // Pages fill the slots the tours left, capped by the number of objects. With maxContent 5,
        // 2 tours and 10 objects, up to 3 pages are drawn. With 0 objects, count is 0 and nextInt
        // is never called with 0.
        count = objectsCount < (maxContent - tours.size()) ? objectsCount : maxContent - tours.size();
        IGuidePage page = null;
        for (int c = 0; c < count; ++c) {
            page = currentGuide.getObjects().get(r.nextInt(objectsCount));
            int retry = objectsCount - c;
            // Redraws while the page is a duplicate or has no full image, for at most objectsCount
            // - c + 1 extra draws.
            while ((pages.contains(page) || page.getImage() == null || page.getImage().getFull() == null || page.getImage().getFull().isEmpty()) && retry >= 0) {
                page = currentGuide.getObjects().get(r.nextInt(objectsCount));
                --retry;
            }
            // If the retries run out, the last drawn page is added only if it passes the same
            // checks. The result can therefore hold fewer than maxContent entries.
            if (page.getImage() != null && page.getImage().getFull() != null && !page.getImage().getFull().isEmpty() && !pages.contains(page)) {
                pages.add(page);
            }
        }

        content.addAll(tours);
        content.addAll(pages);
        // Tours are collected first, so the shuffle is what mixes them among the pages.
        Collections.shuffle(content, r);
        return content;
    }
}
