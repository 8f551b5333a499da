/*
 * Shows a tour as a vertical swipe pane of up to five randomly chosen object pages that have a
 * full image, with a pull-to-refresh control that draws a new selection. The host first calls
 * getContent to build the root once, then initialize, which tears down the previous swipe pane and
 * listeners through dispose and builds a fresh pane and page set. Swipe event handlers fade each
 * page's top and bottom overlays in and out while the user drags, and listeners on layout bounds,
 * index, indicator height and locale keep positions, overlays, indicator sizes and the translated
 * title in step. A successful refresh calls initialize again with the same tour, so each refresh
 * reruns the whole teardown and rebuild.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.Colors;
import ch.dorlavo.fx.guide.hsg.utils.HsgComponents;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePaneEvent;
import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.controller.PullToRefreshHandler;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectReference;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.FadeTransition;
import javafx.animation.ParallelTransition;
import javafx.animation.RotateTransition;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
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
import javafx.util.Pair;

import javax.inject.Inject;

public class TourHsg implements UIComponent<GuideTour, GuideTour>, Disposable {
    
    /**
     * Upper bound on pages shown at once; it also divides the vertical indicator height in
     * handleHeightChanges and decides whether pull-to-refresh is offered.
     */
    private static final int MAX_SWIPE_PANE_CONTENT = 5;
    private static final Logger LOG = Logger.getLogger(TourHsg.class.getName());
    
    /* controller */
    @Inject
    private AppModel appModel;
    @Inject
    private UIComponentLoader loader;
    @Inject
    private Resource resource;
    /**
     * The tour currently displayed; set by both getContent and initialize and read by the refresh
     * callback and content selection.
     */
    private final ObjectProperty<GuideTour> tour = new SimpleObjectProperty<>(null);
    /* pull to refresh */
    private PullToRefreshHandler<Void> pullToRefresh = null;
    /* view */
    private AnchorPane root;
    /**
     * Replaced by a new instance on every initialize; the previous one is emptied and removed by
     * dispose.
     */
    private SwipePane swipePane;
    private Label refreshLabel;
    /**
     * White round holder for the refresh icon, anchored above the top edge of root.
     */
    private StackPane refreshPane;
    /* listeners */
    private ChangeListener<Bounds> rootLayoutListener = (ObservableValue<? extends Bounds> value, Bounds oldValue, Bounds newValue) -> {
        handleRootLayoutChanges(value, oldValue, newValue);
    };
    private ChangeListener<Locale> localeChangeListener = (ObservableValue<? extends Locale> value, Locale oldLocale, Locale newLocale) -> {
        handleLocaleChanges(value, oldLocale, newLocale);
    };
    private ChangeListener<Number> swipePaneIndexListener = (ObservableValue<? extends Number> value, Number oldValue, Number newValue) -> {
        handleSwipePaneIndexChanges(value, oldValue, newValue);
    };
    private ChangeListener<Number> heightChangeListener = (ObservableValue<? extends Number> value, Number oldValue, Number newValue) -> {
        handleHeightChanges(value, oldValue, newValue);
    };
    /* content */
    private final List<Labeled> contentLabeledList = new ArrayList<>();
    private final List<Text> contentTextList = new ArrayList<>();
    
    /**
     * Returns the pane built by the latest initialize, or null before the first one.
     */
    public SwipePane getSwipePane() {
        return swipePane;
    }

    @Override
    public GuideTour getContentParameter() {
        return tour.get();
    }

    @Override
    public GuideTour getInitParameter() {
        return tour.get();
    }

    /**
     * Builds the view only on the first call; later calls just swap the tour and return the same
     * root.
     */
    @Override
    public Pane getContent(GuideTour newTour) {
        tour.set(newTour);
        if (this.root == null) {
            buildUI();
        }
        return root;
    }

    @Override
    public void initialize(GuideTour newTour) {
        // Builds root if getContent was not called first, because dispose and the listener setup
        // below dereference root and refreshPane.
        tour.set(newTour);
        if (this.root == null) {
            buildUI();
        }
        // Clears the previous pane and detaches every listener before re-adding them, so repeated
        // calls, such as from a refresh, do not stack duplicate listeners.
        dispose();
        // Centres the refresh pane once for the current size, since the listener added next only
        // fires on later changes.
        handleRootLayoutChanges(root.layoutBoundsProperty(), null, root.getLayoutBounds());
        root.layoutBoundsProperty().addListener(rootLayoutListener);
        refreshPane.layoutBoundsProperty().addListener(rootLayoutListener);
        
        appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "tour.title"));
        appModel.setSubtitle(Utils.getTranslation(resource, appModel.getGuide(), "tour.subtitle"));
        resource.localeProperty().addListener(localeChangeListener);
        // createSwipePane adds the new pane at index 0 of root, behind the refresh pane.
        createSwipePane();
        swipePane.getCircleBoxVertical().heightProperty().addListener(heightChangeListener);

        buildContent();
        // Applies the overlay state for the starting index by hand before the listener is
        // attached, as with the layout listener above.
        swipePaneIndexListener.changed(swipePane.indexProperty(), null, swipePane.getIndex());
        swipePane.indexProperty().addListener(swipePaneIndexListener);
    }

    @Override
    public void dispose() {
        // Empties the content lists, the pages and both indicator boxes of the old pane so nothing
        // from the previous selection remains.
        contentLabeledList.clear();
        contentTextList.clear();
        if (swipePane != null) {
            swipePane.getPanes().clear();
            swipePane.getCircleBox().getChildren().clear();
            swipePane.getCircleBoxVertical().getChildren().clear();
        }
        // Detaches the old swipe pane from root; createSwipePane then inserts a fresh one.
        root.getChildren().removeAll(swipePane);
        
        root.layoutBoundsProperty().removeListener(rootLayoutListener);
        refreshPane.layoutBoundsProperty().removeListener(rootLayoutListener);
        resource.localeProperty().removeListener(localeChangeListener);

        // Index and height listeners hang on the swipe pane, which is null before the first
        // initialize, hence the guard.
        if (swipePane != null) {
            swipePane.indexProperty().removeListener(swipePaneIndexListener);
            swipePane.getCircleBoxVertical().heightProperty().removeListener(heightChangeListener);
        }
    }
    
    private void buildUI() {
        root = new AnchorPane();
        root.setPadding(new Insets(0));
        root.getStyleClass().add("tour-hsg");
        
        // The clip rectangle follows root's height and a width binding from Utils, so children
        // outside root, such as the refresh pane anchored 55 px above the top, are cut off until
        // they move into view.
        Rectangle r = new Rectangle();
        DoubleBinding db = Utils.createDoubleBinding(root);
        r.widthProperty().bind(db);
        r.heightProperty().bind(root.heightProperty());
        root.setClip(r);
        
        refreshLabel = new Label();
        refreshLabel.setMinSize(32, 32);
        refreshLabel.setMaxSize(32, 32);
        refreshLabel.setTranslateX(3);
        Utils.setSVGIcon(refreshLabel, 
                "m 20,7.5507812 c -3.362097,10e-8 -5.879073,1.107114 -7.769531,2.6249998 -0.837868,0.672741 -1.528739,1.425349 -2.179688,2.179688 V 10 H 7.5507812 v 7.150391 h 7.1484378 v -2.5 H 11.375 C 12.123816,13.725177 12.899659,12.843824 13.794922,12.125 15.329464,10.892886 17.162097,10.050781 20,10.050781 c 5.527957,0 9.949219,4.421262 9.949219,9.949219 0,5.527957 -4.421262,9.949219 -9.949219,9.949219 -5.527957,0 -9.949219,-4.421262 -9.949219,-9.949219 H 7.5507812 C 7.5507812,26.872043 13.127957,32.449219 20,32.449219 26.872043,32.449219 32.449219,26.872043 32.449219,20 32.449219,13.127957 26.872043,7.5507812 20,7.5507812 Z", 
                ContentDisplay.GRAPHIC_ONLY, Colors.MENU_ICON_GREY, 1d, 1d);
        refreshPane = new StackPane(refreshLabel);
        // Binding managed to visible lets a hidden refresh pane drop out of layout.
        refreshPane.managedProperty().bind(refreshPane.visibleProperty());
        refreshPane.setStyle("-fx-background-color: white; -fx-background-radius: 50.0;");
        refreshPane.setMinSize(50, 50);
        refreshPane.setMaxSize(50, 50);
        // A negative top anchor places the 50 px pane fully above the visible area.
        AnchorPane.setTopAnchor(refreshPane, -55d);
        root.getChildren().add(refreshPane);
        
        // At this point swipePane has not been created yet; buildContent calls createPullToRefresh
        // again once the pane exists.
        if (pullToRefresh == null) {
            createPullToRefresh();
        }
    }
    
    private void createPullToRefresh() {
        // Disposes any earlier handler before making a new one, so at most one handler is active
        // on root.
        if (this.pullToRefresh != null) {
            this.pullToRefresh.dispose();
        }
        // Keeps the refresh pane drawn above the swipe pane, which sits at child index 0.
        refreshPane.toFront();
        
        this.pullToRefresh = new PullToRefreshHandler<>(root, swipePane, 100);
        this.pullToRefresh.resetTargets();
        this.pullToRefresh.setTargets(refreshPane);
        this.pullToRefresh.setFadeTargets(refreshPane);
        this.pullToRefresh.setOnDuringPull((pullDistance, percentage) -> {
            // Spins the icon backward in proportion to the pull: a percentage of 0.25 gives -90
            // degrees, a full pull one whole turn.
            double p = -360d * percentage;
            refreshLabel.getGraphic().setRotate(p);
        });
        this.pullToRefresh.setOnBeforePullToRefresh(() -> {
            // Finishes the spin from wherever the pull left it with one more full turn over a
            // second, then resets the angle so the next pull starts at zero.
            RotateTransition rt = new RotateTransition(Duration.seconds(1), refreshLabel.getGraphic());
            rt.setAutoReverse(false);
            rt.setCycleCount(1);
            rt.setOnFinished(event -> {
                refreshLabel.getGraphic().setRotate(0);
            });
            rt.setFromAngle(refreshLabel.getGraphic().getRotate());
            rt.setByAngle(-360d);
            rt.playFromStart();
        });
        this.pullToRefresh.setOnPullToRefreshCallable(() -> {
            // The background work is only a 750 ms pause; the actual refresh is the rebuild in the
            // success callback.
            Thread.sleep(750);
            return null;
        });
        this.pullToRefresh.setOnPullToRefreshSuccess((v) -> {
            // Rebuilds through PlatformHelper.run, because initialize changes the scene graph.
            PlatformHelper.run(() -> {
                initialize(tour.get());
            });
        });
        // Failures are only logged; the current pages stay as they are.
        this.pullToRefresh.setOnPullToRefreshFailed((e) -> {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        });
        this.pullToRefresh.init();
    }
    
    private void createSwipePane() {
        this.swipePane = new SwipePane();
        this.swipePane.setId("swipe-home-hsg");
        VBox.setVgrow(swipePane, Priority.ALWAYS);
        AnchorPane.setTopAnchor(swipePane, 0d);
        AnchorPane.setRightAnchor(swipePane, 0d);
        AnchorPane.setBottomAnchor(swipePane, 0d);
        AnchorPane.setLeftAnchor(swipePane, 0d);
        
        swipePane.setBackVisible(false);
        swipePane.setCirclesVisible(false);
        swipePane.setCloseVisible(false);
        swipePane.setProgressVisible(false);
        swipePane.setProhibitSwipe(false);
        // Pages are stacked vertically, so swiping moves between them up and down.
        swipePane.setOrientation(Orientation.VERTICAL);
        swipePane.setDragEndDivisor(Double.MAX_VALUE);
        swipePane.setUseEffects(false);
        swipePane.setUseOverlayForEffects(false);
        swipePane.setEffectTop(createEffectTop());
        swipePane.setEffectBottom(createEffectBottom());
        swipePane.setLoadRestrictionType(SwipePane.LoadRestrictionType.THREE);
        
        swipePane.getCircleBoxVertical().managedProperty().bind(swipePane.getCircleBoxVertical().visibleProperty());
        // The vertical indicator is shown only when there are at least two pages, and with managed
        // bound to visible it then takes no space.
        swipePane.getCircleBoxVertical().visibleProperty().bind(Bindings.size(swipePane.getPanes()).greaterThan(1));
        
        // While dragging, d is the share of the next page already visible. Going forward, the
        // current page's top overlay fades in at twice that rate and the next page's bottom
        // overlay fades out, both reaching their end at half way: d = 0.25 gives opacities 0.5 and
        // 0.5, d = 0.6 gives values past the 0 to 1 range, which JavaFX clamps.
        swipePane.setOnSwiping((SwipePaneEvent event) -> {
            SwipePaneEvent.Details details = event.getDetails();
            double d = details.getNextVisiblePercentage();
            SwipePanePlaceholder<?> current = details.getSwipePanePlaceholder();
            SwipePanePlaceholder<?> next = details.getNextSwipePanePlaceholder();
            
            if (details.getIndex() < details.getNextIndex()) {
                if (current != null) {
                    current.getOverlayTop().toFront();
                    current.getOverlayTop().setOpacity(0.0d + (d * 2.0d));
                }
                if (next != null) {
                    next.getOverlayBottom().toFront();
                    next.getOverlayBottom().setOpacity(1.0d - (d * 2.0d));
                }
            } else {
                if (current != null) {
                    current.getOverlayBottom().toFront();
                    current.getOverlayBottom().setOpacity(0.0d + (d * 2.0d));
                }
                if (next != null) {
                    next.getOverlayTop().toFront();
                    next.getOverlayTop().setOpacity(1.0d - (d * 2.0d));
                }
            }
        });
        // When a swipe is released, the overlays are animated to their final state over the pane's
        // own swipe duration and then all sent behind the page content.
        EventHandler<SwipePaneEvent> handler = (SwipePaneEvent event) -> {
            SwipePaneEvent.Details details = event.getDetails();
            // Equal indices mean the swipe snapped back to the same page, so the current overlay
            // is faded out again instead of in.
            boolean sameIndex = (details.getIndex() == details.getNextIndex());
            SwipePanePlaceholder<?> current = details.getSwipePanePlaceholder();
            SwipePanePlaceholder<?> next = details.getNextSwipePanePlaceholder();
            
            ParallelTransition pt = new ParallelTransition();
            pt.setOnFinished((actionEvent) -> {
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
            if (!sameIndex && current != null) {
                // A real page change fades the current page's leaving overlay fully in, the top
                // one when moving forward.
                FadeTransition ft = new FadeTransition(details.getSwipePane().getDuration(), toNext ? current.getOverlayTop() : current.getOverlayBottom());
                ft.setAutoReverse(false);
                ft.setCycleCount(1);
                ft.setToValue(1);
                pt.getChildren().add(ft);
            } else if (sameIndex && current != null) {
                // toNext is always false here because the indices are equal, so the current page's
                // bottom overlay is the one faded out.
                FadeTransition ft = new FadeTransition(details.getSwipePane().getDuration(), toNext ? current.getOverlayTop() : current.getOverlayBottom());
                ft.setAutoReverse(false);
                ft.setCycleCount(1);
                ft.setToValue(0);
                pt.getChildren().add(ft);
            }
            if (next != null) {
                // The arriving page's overlay facing the old page is always faded out, leaving it
                // uncovered.
                FadeTransition ft = new FadeTransition(details.getSwipePane().getDuration(), toNext ? next.getOverlayBottom() : next.getOverlayTop());
                ft.setAutoReverse(false);
                ft.setCycleCount(1);
                ft.setToValue(0);
                pt.getChildren().add(ft);
            }
            
            // Nothing plays when neither placeholder exists.
            if (!pt.getChildren().isEmpty()) {
                pt.playFromStart();
            }
        };
        swipePane.setOnSwipeEnded(handler);
        
        StackPane.setAlignment(swipePane.getCircleBoxVertical(), Pos.CENTER_RIGHT);
        // The indicator box is pinned to the pane's height, which is the height
        // handleHeightChanges divides among the circles.
        swipePane.getCircleBoxVertical().minHeightProperty().bind(swipePane.heightProperty());
        swipePane.getCircleBoxVertical().maxHeightProperty().bind(swipePane.heightProperty());
        
        // Index 0 puts the pane behind the refresh pane that buildUI already added.
        root.getChildren().add(0, swipePane);
    }
    
    private Effect createEffectTop() {
        // Darkens by 0.2 brightness on top of a 20 by 20 single-pass box blur; the bottom effect
        // uses the same blur and brightens by 0.2.
        ColorAdjust ca = new ColorAdjust(0, -0, -0.2, 0);
        BoxBlur bb = new BoxBlur(20, 20, 1);
        ca.setInput(bb);
        return ca;
    }

    private Effect createEffectBottom() {
        ColorAdjust ca = new ColorAdjust(0, 0, 0.2, 0);
        BoxBlur bb = new BoxBlur(20, 20, 1);
        ca.setInput(bb);
        return ca;
    }
    
    final void handleRootLayoutChanges(ObservableValue<? extends Bounds> value, Bounds oldValue, Bounds newValue) {
        // Centres the refresh pane horizontally: a 400 px root and a 50 px pane give a left anchor
        // of 175.
        AnchorPane.setLeftAnchor(refreshPane, (root.getWidth() / 2d) - (refreshPane.getWidth() / 2d));
    }
    
    final void handleSwipePaneIndexChanges(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
        // Skips null or negative indices and an empty page list; the index is otherwise assumed to
        // be within the list.
        if (newValue != null && newValue.intValue() > -1 && swipePane != null && !swipePane.getPanes().isEmpty()) {
            // Puts the overlays of the page now showing behind its content and makes the page
            // fully opaque, so it is never left dimmed by an interrupted fade.
            swipePane.getPanes().get(newValue.intValue()).getOverlayTop().toBack();
            swipePane.getPanes().get(newValue.intValue()).getOverlayBottom().toBack();
            swipePane.getPanes().get(newValue.intValue()).setOpacity(1d);
        }
    }
    
    final void handleHeightChanges(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
        // Gives each indicator button an equal share of the box for five items minus a 20 px gap:
        // a 600 px box gives 100 px per button. Each child is cast to Button, so the box must hold
        // only buttons.
        if (!swipePane.getCircleBoxVertical().getChildren().isEmpty() && newValue.doubleValue() > 0) {
            double height = (swipePane.getCircleBoxVertical().getHeight() / MAX_SWIPE_PANE_CONTENT) - 20d;
            for (javafx.scene.Node n : swipePane.getCircleBoxVertical().getChildren()) {
                Button circle = (Button) n;
                circle.setMinHeight(height);
                circle.setMaxHeight(height);
            }
        }
    }
    
    final void handleLocaleChanges(ObservableValue<? extends Locale> value, Locale oldLocale, Locale newLocale) {
        // Re-reads the translated title and subtitle for the new locale; a null locale leaves them
        // unchanged.
        if (newLocale != null) {
            appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "tour.title"));
            appModel.setSubtitle(Utils.getTranslation(resource, appModel.getGuide(), "tour.subtitle"));
        }
    }
    
    private void buildContent() {
        int i = 0;
        // Each rebuild draws a new random selection, so a refresh can show different pages.
        List<GuideObjectPage> content = getRandomContent(MAX_SWIPE_PANE_CONTENT);
        for (GuideObjectPage c : content) {
            // Each page gets its own placeholder whose component receives the tour and page as a
            // pair and is loaded right away, so its controller can be read on the next line.
            SwipePanePlaceholder<Pair<GuideTour, GuideObjectPage>> placeholder = new SwipePanePlaceholder<>(swipePane, loader, HsgComponents.TOUR_HSG_CONTENT, true);
            placeholder.setData(new Pair<>(tour.get(), c));
            placeholder.loadComponent();
            
            ((TourHsgContent) placeholder.getController()).setIndex(i);

            this.swipePane.getPanes().add(placeholder);
            i++;
        }
        
        // Always starts at the first page; its overlays are hidden directly because no swipe has
        // happened yet.
        swipePane.setIndex(0);
        if (!this.swipePane.getPanes().isEmpty()) {
            ((TourHsgContent) this.swipePane.getPanes().get(this.swipePane.getIndex()).getController()).hideOverlays();
        }
        handleSwipePaneIndexChanges(this.swipePane.indexProperty(), null, this.swipePane.getIndex());
        
        // Pull-to-refresh is offered only when the tour has more objects than fit on screen, since
        // only then can a new draw differ; otherwise the handler is disposed and the icon hidden.
        if (tour.get().getObjects().size() > MAX_SWIPE_PANE_CONTENT) {
            createPullToRefresh();
            refreshPane.setVisible(true);
        } else {
            if (this.pullToRefresh != null) {
                this.pullToRefresh.dispose();
                this.pullToRefresh = null;
            }
            refreshPane.setVisible(false);
        }
    }
    
    /**
     * Returns min(pages with a non-empty full image, maxContent) distinct such pages, in
     * shuffled order, e.g. 12 objects give 5 pages and 3 objects give at most 3. A null tour gives
     * an empty list.
     */
    private List<GuideObjectPage> getRandomContent(int maxContent) {
        // The pages returned here are also the ones createSwipePane's indicator later counts.
        List<GuideObjectPage> content;
        GuideTour t = tour.get();
        if (t == null) {
            content = new ArrayList<>();
        } else {
            content = new ArrayList<>();
            Random random = new Random();
            int objectsCount = t.getObjects().size();
            int withImageCount = countPagesWithImage(t);
            // count is the number of distinct pages with a full image, capped at maxContent, so
            // the outer loop can always finish; an empty tour gives 0 and the loop never calls
            // nextInt(0).
            int count = (withImageCount < maxContent ? withImageCount : maxContent);
            int c = 0;
            
            while (content.size() < count) {
                GuideObjectReference ref = t.getObjects().get(random.nextInt(objectsCount));
                GuideObjectPage page = appModel.getGuide().getObject(ref.getIdRef());
                // Redraw budget shrinks as pages are added: with 12 objects and 2 pages taken, up
                // to 11 redraws are tried for a duplicate or imageless page.
                int retry = objectsCount - c;
                // A null page is redrawn without limit; a duplicate or imageless page is redrawn
                // only while the budget lasts, after which it falls through and is skipped below.
                while (page == null || 
                        ((content.contains(page) || !hasFullImage(page)) && retry >= 0)) {
                    ref = t.getObjects().get(random.nextInt(objectsCount));
                    page = appModel.getGuide().getObject(ref.getIdRef());
                    retry--;
                }
                
                // Guards both against the budget running out and against a duplicate, so only new
                // pages with an image are added and c counts exactly the added pages.
                if (hasFullImage(page)) { // just add those with image
                    if (!content.contains(page)) {
                        content.add(page);
                        c++;
                    }
                }
            }
            // Random draws already vary the selection; the shuffle also reorders it.
            Collections.shuffle(content, random);
        
        }
        return content;
    }
    
    /**
     * Counts distinct pages by contains, so references that resolve to the same page, or to no
     * page, are not counted twice.
     */
    private int countPagesWithImage(GuideTour t) {
        List<GuideObjectPage> pages = new ArrayList<>();
        for (GuideObjectReference ref : t.getObjects()) {
            GuideObjectPage page = appModel.getGuide().getObject(ref.getIdRef());
            if (page != null && hasFullImage(page) && !pages.contains(page)) {
                pages.add(page);
            }
        }
        return pages.size();
    }

    private static boolean hasFullImage(GuideObjectPage page) {
        // A page qualifies only with an image object whose full value is non-null and non-empty.
        return page.getImage() != null && page.getImage().getFull() != null && !page.getImage().getFull().isEmpty();
    }
    
}
