/*
 * Builds the home card for one guide entry, a tour or a single page, passed as the init parameter.
 * A background image sits in a clipped StackPane behind a horizontal SwipePane whose panes
 * cross-fade as the user swipes. The panes hold title cards, descriptions and buttons that write a
 * page or tour into the AppModel and switch navigation. buildUI creates the node tree once, and
 * each initialize call disposes the previous build, registers listeners again and rebuilds the
 * panes. While running, a daemon Timer swaps the background to a random tour image; pause and
 * dispose cancel it, and resume restarts it.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePaneEvent;
import ch.dorlavo.swag.fx.commons.control.SwipePaneInject;
import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholderOverlays;
import ch.dorlavo.swag.fx.commons.guide.GuideArtist;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectReference;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.ActiveDisposable;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.ui.util.PlatformHelper;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BrowserService;
import com.gluonhq.charm.down.plugins.LifecycleEvent;
import com.gluonhq.charm.down.plugins.LifecycleService;
import com.gluonhq.charm.down.plugins.OrientationService;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javafx.animation.FadeTransition;
import javafx.animation.ParallelTransition;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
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
import javafx.scene.control.ScrollPane;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.util.Duration;
import javafx.util.Pair;

import javax.inject.Inject;

/**
 * Expected call order is setSwipePane, then getContent or initialize with the entry, and dispose
 * when the card is no longer needed; initialize may be called again for another entry.
 */
public class HomeHsgContent implements UIComponent<Object, Object>, Disposable, ActiveDisposable, SwipePaneInject, SwipePanePlaceholderOverlays {

    /**
     * Delay before the first background switch, in milliseconds; with TIMER_INTERVAL the switches
     * fall at 5 s, 10 s, 15 s and so on after the timer starts.
     */
    private static final long TIMER_DELAY = 5000L;
    
    /**
     * Period between background switches, in milliseconds; scheduleAtFixedRate keeps this rate
     * relative to the start time, not to the end of the previous switch.
     */
    private static final long TIMER_INTERVAL = 5000L;
    
    /**
     * Source of text size, guide data and the current page, tour and navigation; the buttons built
     * here write into it.
     */
    @Inject
    private AppModel appModel;

    @Inject
    private UIComponentLoader loader;

    @Inject
    private Resource resource;
    
    @Inject
    private TextFlowService textFlowService;
    
    /**
     * Inner swipe pane created by buildUI; its index drives contentVisible and the opacity of the
     * placeholders.
     */
    private SwipePane swipePane;
    
    /**
     * Node returned by getContent; it holds the overlays, the background image views and content,
     * and clips drawing to its own size.
     */
    private StackPane root;
    
    /**
     * Holds swipePane and is brought in front of the background image whenever a new image is
     * placed.
     */
    private StackPane content;
    
    private Region overlayTop;
    
    private Region overlayBottom;
    
    /**
     * Enclosing swipe pane given by setSwipePane; when set, buildUI sizes root and content from it
     * and loadImage measures it instead of root.
     */
    private SwipePane parentSwipePane;
    
    /**
     * Background image now shown; triggerLoadImage replaces it after a fade and dispose removes
     * it.
     */
    private ImageView imageView;
    
    /**
     * Looked up in initialize; stays null when Services finds no implementation on the platform.
     */
    private OrientationService orientationService;
    
    private BrowserService browserService;

    private LifecycleService lifecycleService;
    
    /**
     * Page the details and start buttons open: the IGuidePage passed in, or for a tour its first
     * resolved object.
     */
    private IGuidePage page;
    
    /**
     * Artist that the artist pane's details button opens.
     */
    private IGuidePage artist;
    
    private GuideTour tour;
    
    /**
     * Init parameter; whether it is a GuideTour or an IGuidePage decides what buildContent builds.
     */
    private final ObjectProperty<Object> object = new SimpleObjectProperty<>(null);
    
    /**
     * Labeled nodes handed to UIHelper.buildSubUI for the tour's object overviews;
     * handleTextSizeChanges resizes them.
     */
    private final List<Labeled> labeledList = new ArrayList<>();
    
    /**
     * Labels and buttons created directly by this class; resized on text size changes and cleared
     * on dispose.
     */
    private final List<Labeled> contentLabeledList = new ArrayList<>();
    
    /**
     * List handed to UIHelper.buildContent with each description; handleTextSizeChanges resizes
     * whatever Text nodes it holds.
     */
    private final List<Text> contentTextList = new ArrayList<>();
    
    /**
     * The listeners are kept in fields so dispose can remove the same instances that initialize
     * added.
     */
    private ChangeListener<Number> textChangeListener = (value, oldValue, newValue) -> handleTextSizeChanges(value, oldValue, newValue);
    
    private ChangeListener<Locale> localeChangeListener = (value, oldValue, newValue) -> handleLocaleChanges(value, oldValue, newValue);
    
    private ChangeListener<Number> indexChangeListener = (value, oldValue, newValue) -> handleIndexChanges(value, oldValue, newValue);
    
    private ChangeListener<Number> widthChangeListener = (value, oldValue, newValue) -> handleWidthChanges(value, oldValue, newValue);
    
    private final Runnable onLifecyclePause = () -> onAppPause();
    
    private final Runnable onLifecycleResume = () -> onAppResume();
    
    /**
     * True while swipePane shows any pane after the first, that is while its index is greater than
     * 0.
     */
    private BooleanProperty contentVisible = new SimpleBooleanProperty(this, "contentVisible", false);
    
    /**
     * Tour objects that have a non-empty full image; the pool from which random backgrounds are
     * drawn.
     */
    private final List<GuideObjectPage> tourPages = new ArrayList<>();
    
    private final Random random = new Random();
    
    /**
     * Full image name shown for the tour, passed to getRandomTourImage so the next pick differs
     * where possible.
     */
    private final StringProperty currentTourImage = new SimpleStringProperty(this, "currentTourImage", null);
    
    /**
     * Background switch timer, null while stopped; both places that start one check for null
     * first, so at most one runs.
     */
    private Timer timer = null;
    
    private TourImageTimerTask timerTask = new TourImageTimerTask();
    
    /**
     * When true, a tour build leaves out the title card, so the tour description becomes the first
     * pane.
     */
    private boolean actAsTourPage = false;
    
    /**
     * Reported by isActive; dispose sets it false and initialize sets it true again after
     * rebuilding.
     */
    private boolean active = false;
    
    /**
     * A new component counts as active even before initialize runs.
     */
    public HomeHsgContent(){
        active = true;
    }

    public SwipePane getSwipePane() {
        return swipePane;
    }
    
    public BooleanProperty contentVisible() {
        return contentVisible;
    }
    
    /**
     * Moves swipePane rather than setting the flag: true goes to the second pane at index 1 unless
     * content already shows, false returns to the first pane. Does nothing before any pane exists.
     * contentVisible itself is updated by the index listener once the index changes.
     */
    public void setContentVisible(boolean visible) {
        if (swipePane != null && !swipePane.getPanes().isEmpty()) {
            if (visible) {
                if (!contentVisible.get() && swipePane.getPanes().size() > 0) {
                    swipePane.setIndex(1);
                }
            } else {
                swipePane.setIndex(0);
            }
        }
    }
    
    public boolean isContentVisible() {
        return contentVisible.get();
    }
    
    public boolean isActAsTourPage() {
        return actAsTourPage;
    }
    
    public void setActAsTourPage(boolean actAsTourPage) {
        this.actAsTourPage = actAsTourPage;
    }
    
    public StackPane getContent() {
        return content;
    }

    /**
     * Must be called before the first getContent or initialize, because buildUI binds the sizes of
     * root and content to the parent only when it is already set.
     */
    @Override
    public void setSwipePane(SwipePane pane) {
        this.parentSwipePane = pane;
    }

    @Override
    public Region getOverlayTop() {
        return overlayTop;
    }

    /**
     * Leaves the overlays unchanged; showOverlayBottom and hideOverlays behave the same.
     */
    @Override
    public void showOverlayTop(boolean show) {
    }

    @Override
    public Region getOverlayBottom() {
        return overlayBottom;
    }

    @Override
    public void showOverlayBottom(boolean show) {
    }

    @Override
    public void hideOverlays() {
    }

    /**
     * No content parameter is used; getContent ignores its argument.
     */
    @Override
    public Object getContentParameter() {
        return null;
    }

    @Override
    public Object getInitParameter() {
        return object.get();
    }

    /**
     * Builds the node tree on the first call and returns the same root on every later call.
     */
    @Override
    public Pane getContent(Object parameter) {
        if (root == null) {
            buildUI();
        }
        return root;
    }

    /**
     * The order matters here: the services and root must exist before dispose, which dereferences
     * root, and dispose must clear the previous build's listeners, timer, image and label lists
     * before new ones are registered. Otherwise each call would stack another set of listeners and
     * keep the old timer and image.
     */
    @Override
    public void initialize(Object initParameter) {
        this.object.set(initParameter);
         
        // Services.get yields an Optional; a missing service leaves the field null.
        if (orientationService == null) {
            orientationService = Services.get(OrientationService.class).orElse(null);
        }
        if (browserService == null) {
            browserService = Services.get(BrowserService.class).orElse(null);
        }
        if (lifecycleService == null) {
            lifecycleService = Services.get(LifecycleService.class).orElse(null);
        }

        if (root == null) {
            buildUI();
        }
            
        dispose();
        // dispose has just cleared the flag; the rebuilt component is active again.
        active = true;

        // The label lists were just emptied by dispose, so this call resizes no nodes;
        // buildContent repeats it once the new labels exist.
        handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
        appModel.textSizeProperty().addListener(textChangeListener);
        
        // Starts with content hidden. The panes of a previous call are dropped, so buildContent
        // does not add a second set; there are no panes now, so no opacity is changed.
        swipePane.getPanes().clear();
        handleIndexChanges(swipePane.indexProperty(), null, 0);
        // The index listener keeps contentVisible and pane opacity in step with swipes; the width
        // listener resizes the indicator circles whenever the circle box changes width.
        swipePane.indexProperty().addListener(indexChangeListener);
        swipePane.getCircleBox().widthProperty().addListener(widthChangeListener);
        
        buildContent();
        
        // Pause and resume stop and restart the background timer; dispose removes these same
        // runnables.
        if (lifecycleService != null) {
            lifecycleService.addListener(LifecycleEvent.PAUSE, onLifecyclePause);
            lifecycleService.addListener(LifecycleEvent.RESUME, onLifecycleResume);
        }
    }

    /**
     * Undoes initialize and the content build. Requires buildUI to have run, since root is
     * dereferenced. The lifecycle runnables are removed through a fresh Services lookup rather
     * than the cached field.
     */
    @Override
    public void dispose() {
        active = false;
        
        Services.get(LifecycleService.class).ifPresent((lcs) -> {
            lcs.removeListener(LifecycleEvent.PAUSE, onLifecyclePause);
        });
        Services.get(LifecycleService.class).ifPresent((lcs) -> {
            lcs.removeListener(LifecycleEvent.RESUME, onLifecycleResume);
        });

        // Cancelling and purging the timer stops queued switches from running after disposal; the
        // task is dropped with it and recreated on the next start.
        if (timer != null) {
            timerTask = null;
            timer.cancel();
            timer.purge();
            timer = null;
        }
        
        // The image view leaves the scene and its Image is released, so the next build starts
        // without a background.
        root.getChildren().remove(imageView);
        if (imageView != null) {
            imageView.setImage(null);
            imageView = null;
        }
        
        // The tour pages and image belong to this build too; a later build for a page must not
        // let the resumed timer draw them.
        tourPages.clear();
        currentTourImage.set(null);

        labeledList.clear();
        contentLabeledList.clear();
        contentTextList.clear();

        appModel.textSizeProperty().removeListener(textChangeListener);
        this.resource.localeProperty().removeListener(localeChangeListener);
        if (swipePane != null) {
            swipePane.indexProperty().removeListener(indexChangeListener);
            swipePane.getCircleBox().widthProperty().removeListener(widthChangeListener);
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Gathers every tracked label, button and Text node and passes them with the new size to
     * UIUtils.handleTextSizeChange. newValue must hold an Integer, or the cast throws
     * ClassCastException.
     */
    final void handleTextSizeChanges(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
        List<Node> fullList = new ArrayList<>(labeledList);
        fullList.addAll(contentLabeledList);
        fullList.addAll(contentTextList);
            
        UIUtils.handleTextSizeChange(null, (Integer) newValue, fullList.toArray(new Node[0]));
    }

    /**
     * Locale changes cause no rebuild; the body is empty.
     */
    final void handleLocaleChanges(ObservableValue<? extends Locale> value, Locale oldValue, Locale newValue) {
    }    

    /**
     * Index 0 is the title card, and any higher index counts as content shown. The pane at the new
     * index is set fully opaque, because every pane after the first is built at opacity 0, so the
     * shown pane is visible whichever path changed the index.
     */
    final void handleIndexChanges(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
        contentVisible.set((newValue != null) && (newValue.intValue() > 0));
        if ((newValue != null) && (newValue.intValue() > -1) && swipePane.getPanes().size() > 0) {
            ((SwipePanePlaceholder)swipePane.getPanes().get(newValue.intValue())).setOpacity(1);
        }
    }

    /**
     * Stretches the indicator circles to share the circle box width, each giving up 20 px: a 300
     * px box with 3 circles gives each 300 / 3 - 20 = 80 px. Skipped while there are no circles or
     * the box has no width yet. Every child must be a Button, as the cast requires.
     */
    final void handleWidthChanges(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
        if ((!swipePane.getCircleBox().getChildren().isEmpty()) && (newValue.doubleValue() > 0)) {
            double width = swipePane.getCircleBox().getWidth()/swipePane.getCircleBox().getChildren().size() - 20;
            for (Node node : swipePane.getCircleBox().getChildren()) {
                Button circle = (Button)node;
                circle.setMinWidth(width);
                circle.setMaxWidth(width);
            }
        }
    }
    
    /**
     * Creates root, the two overlay regions, content and swipePane, and wires the swipe fade
     * handlers; buildContent later fills swipePane with placeholders.
     */
    private void buildUI() {
        root = new StackPane();
        root.getStyleClass().add("home-hsg-content");
        root.setAlignment(Pos.CENTER);
  
        // triggerLoadImage fits the image in one dimension only, so the other may exceed root;
        // this clip, with its width from Utils.createDoubleBinding(root) and height following
        // root, cuts the excess off.
        Rectangle clip = new Rectangle();
        DoubleBinding binding = Utils.createDoubleBinding(root);
        clip.widthProperty().bind(binding);
        clip.heightProperty().bind(root.heightProperty());
        root.setClip(clip);

        // Root is pinned to the parent swipe pane's size when one has been set.
        if (parentSwipePane != null) {
            root.minWidthProperty().bind(parentSwipePane.widthProperty());
            root.maxWidthProperty().bind(parentSwipePane.widthProperty());
            root.minHeightProperty().bind(parentSwipePane.heightProperty());
            root.maxHeightProperty().bind(parentSwipePane.heightProperty());
        }
        
        // Both overlays are sized to cover root completely; their look comes from their style
        // classes.
        overlayTop = new Region();
        overlayTop.getStyleClass().add("overlay-top");
        overlayTop.minHeightProperty().bind(root.heightProperty());
        overlayTop.maxHeightProperty().bind(root.heightProperty());
        overlayTop.minWidthProperty().bind(root.widthProperty());
        overlayTop.maxWidthProperty().bind(root.widthProperty());
        
        overlayBottom = new Region();
        overlayBottom.getStyleClass().add("overlay-bottom");
        overlayBottom.minHeightProperty().bind(root.heightProperty());
        overlayBottom.maxHeightProperty().bind(root.heightProperty());
        overlayBottom.minWidthProperty().bind(root.widthProperty());
        overlayBottom.maxWidthProperty().bind(root.widthProperty());
        
        // content takes part in layout only while visible, so hiding it frees its space.
        content = new StackPane();
        content.managedProperty().bind(content.visibleProperty());
        // With a parent, content leaves room for the parent's vertical circle box plus 20 px: a
        // 400 px wide parent with a 30 px circle box gives 400 - 30 - 20 = 350 px. Without a
        // parent it is root width minus 50.
        if (parentSwipePane != null) {
            content.minWidthProperty()
                    .bind(parentSwipePane.widthProperty()
                            .subtract(parentSwipePane.getCircleBoxVertical().widthProperty())
                            .subtract(20));
            content.maxWidthProperty()
                    .bind(parentSwipePane.widthProperty()
                            .subtract(parentSwipePane.getCircleBoxVertical().widthProperty())
                            .subtract(20));
            content.minHeightProperty().bind(parentSwipePane.heightProperty());
            content.maxHeightProperty().bind(parentSwipePane.heightProperty());
        } else {
            content.minWidthProperty().bind(root.widthProperty().subtract(50));
            content.maxWidthProperty().bind(root.widthProperty().subtract(50));
            content.minHeightProperty().bind(root.heightProperty());
            content.maxHeightProperty().bind(root.heightProperty());
        }
        StackPane.setAlignment(content, Pos.BOTTOM_LEFT);
        
        swipePane = new SwipePane();
        
        VBox.setVgrow(swipePane, Priority.ALWAYS);
        
        StackPane.setAlignment(swipePane.getCircleBox(), Pos.BOTTOM_CENTER);
        // The 40 px top and 10 px bottom margins add up to the 50 px that the height bindings
        // below subtract, so swipePane fits inside content.
        StackPane.setMargin(swipePane, new Insets(40, 0, 10, 0));
        swipePane.minWidthProperty().bind(content.widthProperty().subtract(0));
        swipePane.maxWidthProperty().bind(content.widthProperty().subtract(0));
        swipePane.minHeightProperty().bind(content.heightProperty().subtract(50));
        swipePane.maxHeightProperty().bind(content.heightProperty().subtract(50));
        // Only the dot indicators are shown; back, close, progress and the vertical circles stay
        // hidden, and swiping runs horizontally.
        swipePane.setBackVisible(false);
        swipePane.setCirclesVisible(true);
        swipePane.setCirclesVerticalVisible(false);
        swipePane.setCloseVisible(false);
        swipePane.setProgressVisible(false);
        swipePane.setProhibitSwipe(false);
        swipePane.setOrientation(Orientation.HORIZONTAL);
        swipePane.setDragEndDivisor(Double.MAX_VALUE);
        
        // The pane's own effects and opacity handling are turned off; the swipe handlers below set
        // each placeholder's opacity themselves.
        swipePane.setUseEffects(false);
        swipePane.setUseOverlayForEffects(false);
        swipePane.setUseControlOpacity(false);
        swipePane.setUsePanelOpacity(false);
        swipePane.setLoadRestrictionType(SwipePane.LoadRestrictionType.THREE);
        
        // During a drag the two panes cross-fade by the share of the next pane that is visible: at
        // d = 0.3 the current pane has opacity 0.7 and the next 0.3.
        swipePane.setOnSwiping((e) -> {
            SwipePaneEvent.Details details = e.getDetails();
            double d = details.getNextVisiblePercentage();
            
            SwipePanePlaceholder<?> current = (SwipePanePlaceholder<?>)details.getSwipePanePlaceholder();
            SwipePanePlaceholder<?> next = (SwipePanePlaceholder<?>)details.getNextSwipePanePlaceholder();
            
            if (current != null)
                current.setOpacity(1 - d);
            if (next != null)
                next.setOpacity(0 + d);
        });

        // When a swipe ends, both panes fade over the swipe pane's duration to their final
        // opacity, and the finish handler sets those values once more.
        EventHandler<SwipePaneEvent> handler = (e) -> {
            SwipePaneEvent.Details details = e.getDetails();

            SwipePanePlaceholder<?> current = (SwipePanePlaceholder<?>)details.getSwipePanePlaceholder();
            SwipePanePlaceholder<?> next = (SwipePanePlaceholder<?>)details.getNextSwipePanePlaceholder();
            
            ParallelTransition pt = new ParallelTransition();

            // dir is the index step of the swipe; 0 means the pane snapped back, so the current
            // pane returns to full opacity instead of fading out.
            int dir = details.getNextIndex().intValue() - details.getIndex();
            
            if (current != null) {
                FadeTransition fade = new FadeTransition(details.getSwipePane().getDuration(), current);
                fade.setAutoReverse(false);
                fade.setCycleCount(1);
                fade.setToValue(dir != 0 ? 0 : 1);
                pt.getChildren().add(fade);
            }
            if (next != null) {
                FadeTransition fade = new FadeTransition(details.getSwipePane().getDuration(), next);
                fade.setAutoReverse(false);
                fade.setCycleCount(1);
                fade.setToValue(1);
                pt.getChildren().add(fade);
            }
            
            pt.setOnFinished((finished) -> {
                if (current != null)
                    current.setOpacity(dir != 0 ? 0 : 1);
                if (next != null)
                    next.setOpacity(1);
            });
            
            // Nothing plays when neither placeholder exists.
            if (!pt.getChildren().isEmpty())
                pt.playFromStart();
        };
        swipePane.setOnSwipeEnded(handler);
    
        content.getChildren().addAll(swipePane);
        // Overlays are added first, so content starts above them in the stacking order.
        root.getChildren().addAll(overlayTop, overlayBottom, content);
    }
    
    /**
     * Sets an id from the entry's id, then builds the tour or page panes and applies the text size
     * and circle widths to the new nodes. The id expression needs the parameter to be an
     * IGuidePage or GuideTour; any other type fails the cast.
     */
    private void buildContent() {
        swipePane.setId("swipe-" + (object.get() instanceof IGuidePage ? ((IGuidePage)object.get()).getId() : ((GuideTour)object.get()).getId()));
        
        if (!this.object.isNull().get()) {
            Object o = this.object.get();
            
            if (o instanceof GuideTour) {
                tour = (GuideTour)o;
                buildGuideTourContent(tour);
            } else if (o instanceof IGuidePage) {
                page = (IGuidePage)o;
                buildIGuidePageContent(page);
            }
            
            // The listeners only catch later changes, so the current text size and circle box
            // width are applied here to the nodes just built.
            handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
            handleWidthChanges(swipePane.getCircleBox().widthProperty(), null, swipePane.getCircleBox().getWidth());
        }
    }
    
    /**
     * Returns the full image of a random tour page, trying to avoid current. If the first pick
     * matches current, up to five more draws are made, stopping at the first different one; if all
     * five match, current comes back. With a single tour page the result is always that page's
     * image. With no tour pages current is returned unchanged, so a null current gives null.
     */
    private String getRandomTourImage(String current) {
        if (tourPages.size() != 0) {
            int next = random.nextInt(tourPages.size());
            GuideObjectPage page = tourPages.get(next);
            
            if ((current != null) && (!current.isEmpty()) && page.getImage().getFull().equals(current)) {
                page = null;
                for (int retry = 0; retry < 5; retry++) {
                    if ((page != null) && (!page.getImage().getFull().equals(current))) {
                        break;
                    }
                    
                    if (tourPages.size() != 0) {
                        int n = random.nextInt(tourPages.size());
                        page = tourPages.get(n);
                    }
                }
                current = page.getImage().getFull();
            } else {
                current = page.getImage().getFull();
            }
        }
        return current;
    }
    
    /**
     * Builds the tour panes: a title card unless actAsTourPage is set, then the first object's
     * tour description with its start button, then a scrollable list of every object. If the tour
     * has no objects, the second pane stays empty and the list pane is not built.
     */
    private void buildGuideTourContent(GuideTour tour) {
        tourPages.clear();
        // References that resolve to nothing, or to an object without a full image, stay out of
        // the random pool.
        for (GuideObjectReference ref : tour.getObjects()) {
            GuideObjectPage object = appModel.getGuide().getObject(ref.getIdRef());
            if (object != null && object.getImage() != null && (object.getImage().getFull() != null && !object.getImage().getFull().isEmpty())) {
                tourPages.add(object);
            }
        }
        
        // The tour's own image takes precedence; only without one is a random object image used,
        // which is null when the pool is empty.
        String image = tour.getImage() != null ? tour.getImage().getFull() : null;
        if (image == null || image.isEmpty()) {
            image = getRandomTourImage(null);
        }
        
        this.currentTourImage.set(image);
        
        loadImage(image);
        
        // Starts the switch timer unless one is already running; dispose has stopped any earlier
        // timer before a rebuild.
        if (this.timer == null) {
            this.timer = new Timer("tour-image-timer", true);
            this.timerTask = new TourImageTimerTask();
            this.timer.scheduleAtFixedRate(this.timerTask, TIMER_DELAY, TIMER_INTERVAL);
        }
        
        if (!isActAsTourPage()) {
            // Title card: a growing spacer pushes the card to the bottom of the first pane, and
            // the card shows the tour title and a count of its objects.
            Pair<SwipePanePlaceholder<Void>, Pane> pair = UIHelper.buildPlaceholder(loader, swipePane, true);
        
            VBox wrapperBox = new VBox();
            wrapperBox.setMaxHeight(Double.MAX_VALUE);
            VBox.setVgrow(wrapperBox, Priority.ALWAYS);
            VBox spacer = new VBox();
            spacer.setMaxHeight(Double.MAX_VALUE);
            VBox.setVgrow(spacer, Priority.ALWAYS);
            
            VBox showContentBox = new VBox(5);
            showContentBox.getStyleClass().add("background-box");
            showContentBox.setAlignment(Pos.CENTER_LEFT);
            showContentBox.setPadding(new Insets(10, 10, 35, 20));
            String title = tour.getTitle();
            Label titleLabel = new Label(title);
            titleLabel.setWrapText(true);
            Utils.addFontDataToNode(titleLabel, 22, FontWeight.NORMAL, FontPosture.REGULAR);
            Label subLabel = new Label(this.resource.getGuaranteedString("home.tourSize", tour.getObjects().size()));
            subLabel.setWrapText(true);
            Utils.addFontDataToNode(subLabel, 14, FontWeight.NORMAL, FontPosture.REGULAR);
            showContentBox.getChildren().addAll(titleLabel, subLabel);
            contentLabeledList.addAll(Arrays.asList(titleLabel, subLabel));
            wrapperBox.getChildren().addAll(spacer, showContentBox);
            
            pair.getValue().getChildren().add(wrapperBox);
        }

        Pair<SwipePanePlaceholder<Void>, Pane> pair = UIHelper.buildPlaceholder(loader, swipePane, true);
        // Every pane after the first starts transparent; handleIndexChanges or the swipe fades
        // raise it to 1 once it is shown.
        pair.getKey().setOpacity(0);
        
        VBox wrapper = new VBox(5);
        wrapper.setAlignment(Pos.CENTER_LEFT);
        VBox.setVgrow(wrapper, Priority.ALWAYS);
        StackPane.setMargin(wrapper, new Insets(40, 0, 10, 20));
        
        VBox tourBox = new VBox(5);
        tourBox.getStyleClass().add("background-box");
        VBox.setVgrow(tourBox, Priority.ALWAYS);
        tourBox.setAlignment(Pos.CENTER_LEFT);
        tourBox.setPadding(new Insets(10, 10, 10, 20));
        if (!tour.getObjects().isEmpty()) {
            // The first object of the tour is the page the start button opens; if it cannot be
            // resolved, this pane stays empty.
            GuideObjectPage page = appModel.getGuide().getObject(tour.getObjects().get(0).getIdRef());
            if (page != null) {
                this.page = page;
                
                fillTourDescription(tour, page, tourBox);
                
                // The object overview is built but hidden and unmanaged, so it takes up no space
                // next to tourBox.
                VBox objectBox = createObjectOverview(page, true);
                objectBox.managedProperty().bind(objectBox.visibleProperty());
                objectBox.setVisible(false);
                // The last child of tourBox is the start button, which fillTourDescription adds
                // last, so its 10 px top margin is replaced by 10 px top and 15 px bottom.
                VBox.setMargin(tourBox.getChildren().get(tourBox.getChildren().size() - 1), new Insets(10, 0, 15, 0));

                wrapper.getChildren().addAll(tourBox,objectBox);
                
                pair.getValue().getChildren().add(wrapper);
            }
            
            // List pane: one overview per resolvable object inside a scroll pane, followed by a
            // box holding an empty label.
            pair = UIHelper.buildPlaceholder(loader, swipePane, true);
            pair.getKey().setOpacity(0);
            
            VBox wrapperBox = new VBox();
            wrapperBox.setMaxHeight(Double.MAX_VALUE);
            VBox.setVgrow(wrapperBox, Priority.ALWAYS);
            VBox spacer = new VBox();
            spacer.setMaxHeight(Double.MAX_VALUE);
            VBox.setVgrow(spacer, Priority.ALWAYS);
            wrapperBox.getChildren().add(spacer);
            
            VBox contentBox = new VBox(5);
            ScrollPane scrollPane = new ScrollPane(contentBox);
            scrollPane.setFitToHeight(true);
            scrollPane.setFitToWidth(true);
            wrapperBox.getChildren().add(scrollPane);
            
            for (GuideObjectReference ref : tour.getObjects()) {
                GuideObjectPage object = appModel.getGuide().getObject(ref.getIdRef());
                if (object == null) {
                    continue;
                }
                
                // Each overview opens its object page when clicked, and its labels land in
                // labeledList.
                Node overview = createObjectOverviewNode(object, false);
                contentBox.getChildren().add(overview);
            }

            VBox emptyBox = new VBox(5);
            emptyBox.getStyleClass().add("background-box");
            emptyBox.setAlignment(Pos.CENTER_LEFT);
            Label emptyLabel = new Label();
            emptyBox.getChildren().add(emptyLabel);
            emptyBox.setPadding(new Insets(10, 10, 10, 20));
            wrapperBox.getChildren().add(emptyBox);
            
            pair.getValue().getChildren().add(wrapperBox);
        }
        
    }
    
    /**
     * Adds the tour title, an optional subtitle, a scrolling description and a start button to
     * pane. The button sets the current tour and the page chosen in buildGuideTourContent, then
     * switches navigation to the page view.
     */
    private void fillTourDescription(GuideTour tour, IGuidePage page, Pane pane) {
        VBox titleBox = new VBox(5);
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.setPadding(new Insets(10, 30, 20, 20));
        Label titleLabel = new Label(tour.getTitle());
        titleLabel.setWrapText(true);
        Utils.addFontDataToNode(titleLabel, 22, FontWeight.NORMAL, FontPosture.REGULAR);
        titleBox.getChildren().add(titleLabel);
        contentLabeledList.add(titleLabel);
        if ((tour.getSubtitle() != null) && !tour.getSubtitle().isEmpty()) {
            Label subLabel = new Label(tour.getSubtitle());
            subLabel.setWrapText(true);
            Utils.addFontDataToNode(subLabel, 14, FontWeight.NORMAL, FontPosture.REGULAR);
            titleBox.getChildren().add(subLabel);
            contentLabeledList.add(subLabel);
        }
        
        VBox contentBox = new VBox(10);
        ScrollPane scrollPane = new ScrollPane(contentBox);
        scrollPane.setFitToHeight(true);
        scrollPane.setFitToWidth(true);
        VBox.setVgrow(scrollPane, Priority.ALWAYS);
        UIHelper.buildContent(appModel, browserService, textFlowService, tour, contentBox, tour.getDescription(), contentTextList);    
            
        // The caption is uppercased with the resource locale, so that language's case rules apply.
        String s = this.resource.getGuaranteedString("home.startTour").toUpperCase(this.resource.getLocale());
        EventHandler<ActionEvent> handler = e -> {
            e.consume();
            
            // The handler reads the fields at click time, so it uses whatever tour and page are
            // set then.
            if (this.tour != null) {
                appModel.setCurrentTour(this.tour);
                appModel.setCurrentPage(this.page);
                appModel.setNavigation(HsgNavigationType.PAGE);
            }
        };
        Button startButton = Utils.createButton(s, null, handler, ContentDisplay.LEFT, FontAwesomeIcon.LONG_ARROW_RIGHT, Color.BLACK, 20d, null, "transparent", "black-font");
        Utils.setSVGIcon(startButton, "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z", ContentDisplay.LEFT, Color.BLACK, 3d/2, 3d/2);
        startButton.setGraphicTextGap(10);
        VBox.setMargin(startButton, new Insets(10, 0, 0, 0));
        Utils.addFontDataToNode(startButton, 14, FontWeight.NORMAL, FontPosture.REGULAR);
        
        // Registered so the button follows text size changes like the labels.
        contentLabeledList.add(startButton);
        
        pane.getChildren().addAll(titleBox, scrollPane, startButton);
    }

    /**
     * Builds a card with the title and an optional subtitle; bottom selects 10 px top and 35 px
     * bottom padding, otherwise 22 px top and 23 px bottom.
     */
    private VBox createObjectOverview(IGuidePage page, boolean bottom) {
        VBox pane = new VBox(5);
        pane.getStyleClass().add("background-box");
        pane.setAlignment(Pos.CENTER_LEFT);
        if (bottom) {
            pane.setPadding(new Insets(10, 10, 35, 20));
        } else {
            pane.setPadding(new Insets(22, 10, 23, 20));
        }
            
        Label titleLabel = new Label(page.getTitle());
        titleLabel.setWrapText(true);
        Utils.addFontDataToNode(titleLabel, 22, FontWeight.NORMAL, FontPosture.REGULAR);
        pane.getChildren().add(titleLabel);
        contentLabeledList.add(titleLabel);
        if ((page.getSubtitle() != null) && !page.getSubtitle().isEmpty()) {
            Label subLabel = new Label(page.getSubtitle());
            subLabel.setWrapText(true);
            Utils.addFontDataToNode(subLabel, 14, FontWeight.NORMAL, FontPosture.REGULAR);
            pane.getChildren().add(subLabel);
            contentLabeledList.add(subLabel);
        }
        
       return pane;
    }
    
    /**
     * Builds a clickable overview of page through UIHelper.buildSubUI, using its thumbnail or the
     * default thumbnail name when none is set; a click makes it the current page and switches to
     * the page view. buildSubUI must return a StackPane, as the alignment cast requires. The
     * padding follows the same bottom rule as createObjectOverview.
     */
    private Node createObjectOverviewNode(IGuidePage page, boolean bottom) {
        String thumbnail = (page.getImage() != null) && (page.getImage().getThumbnail() != null) ? page.getImage().getThumbnail() : null;
        if (thumbnail == null || thumbnail.isEmpty()) {
            thumbnail = "kuenstler-thumbnail.jpg";
        }
		Pane overview = UIHelper.buildSubUI(appModel, null, page.getTitle(), page.getSubtitle(), Utils.getTranslation(this.resource, appModel.getGuide(), "page.sub.object.show"), thumbnail, labeledList, true, (e) -> {
			e.consume();

			appModel.setCurrentPage(page);
			appModel.setNavigation(HsgNavigationType.PAGE);
		});
		overview.setPrefHeight(100);
        overview.getStyleClass().add("background-box");
		((StackPane)overview).setAlignment(Pos.CENTER_LEFT);
        if (bottom) {
			overview.setPadding(new Insets(10, 10, 35, 20));
        } else {
			overview.setPadding(new Insets(22, 10, 23, 20));
        }
        
		return overview;
    }
    
    /**
     * Builds the three panes for a single page: a title card, the page description and the artist
     * description. The third pane is created even when no artist resolves, and then holds only its
     * style and padding.
     */
    private void buildIGuidePageContent(IGuidePage page) {
        String image = page.getImage() != null ? page.getImage().getFull() : null;
        loadImage(image);
        
        Pair<SwipePanePlaceholder<Void>, Pane> pair = UIHelper.buildPlaceholder(loader, swipePane, true);
        
        VBox wrapperBox = new VBox();
        wrapperBox.setMaxHeight(Double.MAX_VALUE);
        VBox.setVgrow(wrapperBox, Priority.ALWAYS);
        VBox spacer = new VBox();
        spacer.setMaxHeight(Double.MAX_VALUE);
        VBox.setVgrow(spacer, Priority.ALWAYS);
        
        VBox showContentBox = new VBox(5);
        showContentBox.getStyleClass().add("background-box");
        showContentBox.setAlignment(Pos.CENTER_LEFT);
        showContentBox.setPadding(new Insets(10, 10, 35, 20));
        Label titleLabel = new Label(page.getTitle());
        titleLabel.setWrapText(true);
        Utils.addFontDataToNode(titleLabel, 22, FontWeight.NORMAL, FontPosture.REGULAR);
        showContentBox.getChildren().add(titleLabel);
        contentLabeledList.add(titleLabel);

        GuideArtist artist = (page instanceof GuideObjectPage) ? appModel.getGuide().getArtist(((GuideObjectPage)page).getArtistId()) : null;
        String subtitle = (artist != null) ? artist.getLastname() + ", " + artist.getFirstname() : "";
        // The subtitle joins the artist as last name, first name with the page subtitle: last name
        // A, first name B and subtitle S give "A, B, S"; without an artist it is just "S"; with
        // neither, no sub label is added.
        subtitle = ((page.getSubtitle() != null) && !page.getSubtitle().isEmpty() ? subtitle + (!subtitle.isEmpty() ? ", " : "") + page.getSubtitle(): subtitle);
        if (!subtitle.isEmpty()) {
            Label subLabel = new Label(subtitle);
            subLabel.setWrapText(true);
            Utils.addFontDataToNode(subLabel, 14, FontWeight.NORMAL, FontPosture.REGULAR);
            showContentBox.getChildren().add(subLabel);
            contentLabeledList.add(subLabel);
        }
        wrapperBox.getChildren().addAll(spacer, showContentBox);
        
        pair.getValue().getChildren().add(wrapperBox);
        
        pair = UIHelper.buildPlaceholder(loader, swipePane, true);
        pair.getKey().setOpacity(0);
        pair.getValue().getStyleClass().add("background-box");
        pair.getValue().setPadding(new Insets(10, 10, 35, 20));
        fillObjectDescription(page, pair.getValue());
        
        pair = UIHelper.buildPlaceholder(loader, swipePane, true);
        pair.getKey().setOpacity(0);
        pair.getValue().getStyleClass().add("background-box");
        pair.getValue().setPadding(new Insets(10, 10, 35, 20));
        fillArtistDescription(page, pair.getValue());
    }
    
    /**
     * Same layout as the tour description, built from the page content, with a details button that
     * opens this.page.
     */
    private void fillObjectDescription(IGuidePage page, Pane pane) {
        VBox titleBox = new VBox(5);
        titleBox.setAlignment(Pos.CENTER_LEFT);
        titleBox.setPadding(new Insets(10, 30, 20, 0));
        Label titleLabel = new Label(page.getTitle());
        titleLabel.setWrapText(true);
        Utils.addFontDataToNode(titleLabel, 22, FontWeight.NORMAL, FontPosture.REGULAR);
        titleBox.getChildren().add(titleLabel);
        contentLabeledList.add(titleLabel);
        if ((page.getSubtitle() != null) && !page.getSubtitle().isEmpty()) {
            Label subLabel = new Label(page.getSubtitle());
            subLabel.setWrapText(true);
            Utils.addFontDataToNode(subLabel, 14, FontWeight.NORMAL, FontPosture.REGULAR);
            titleBox.getChildren().add(subLabel);
            contentLabeledList.add(subLabel);
        }
        
        VBox contentBox = new VBox(10);
        ScrollPane scrollPane = new ScrollPane(contentBox);
        scrollPane.setFitToHeight(true);
        scrollPane.setFitToWidth(true);
        VBox.setVgrow(scrollPane, Priority.ALWAYS);
        UIHelper.buildContent(appModel, browserService, textFlowService, page, contentBox, page.getContent(), contentTextList);    
            
        String s = this.resource.getGuaranteedString("home.showDetails").toUpperCase(this.resource.getLocale());
        EventHandler<ActionEvent> handler = e -> {
            e.consume();
            
            if (this.page != null) {
                appModel.setCurrentPage(this.page);
                appModel.setNavigation(HsgNavigationType.PAGE);
            }
        };
        Button detailsButton = Utils.createButton(s, null, handler, ContentDisplay.LEFT, FontAwesomeIcon.LONG_ARROW_RIGHT, Color.BLACK, 20d, null, "transparent", "black-font");
        Utils.setSVGIcon(detailsButton, "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z", ContentDisplay.LEFT, Color.BLACK, 3d/2, 3d/2);
        detailsButton.setGraphicTextGap(10);
        VBox.setMargin(detailsButton, new Insets(10, 0, 0, 0));
        Utils.addFontDataToNode(detailsButton, 14, FontWeight.NORMAL, FontPosture.REGULAR);
        contentLabeledList.add(detailsButton);
        
        pane.getChildren().addAll(titleBox, scrollPane, detailsButton);
    }

    /**
     * Only a GuideObjectPage carries an artist id; for other pages, or when the artist cannot be
     * found, the pane is left unfilled.
     */
    private void fillArtistDescription(IGuidePage page, Pane pane) {
        GuideArtist artist = null;
        if (page instanceof GuideObjectPage) {
            artist = appModel.getGuide().getArtist(((GuideObjectPage)page).getArtistId());
        }
        
        if ((artist != null)) {
            this.artist = artist;
            
            VBox titleBox = new VBox(5);
            titleBox.setAlignment(Pos.CENTER_LEFT);
            titleBox.setPadding(new Insets(10, 30, 20, 0));

            // Missing or empty image names fall back to fixed default thumbnail and full image
            // names.
            String thumbnail = (artist.getImage() != null) && (artist.getImage().getThumbnail() != null) && !artist.getImage().getThumbnail().isEmpty() ? artist.getImage().getThumbnail() : "kuenstler-thumbnail.jpg";
            String full = (artist.getImage() != null) && (artist.getImage().getFull() != null) && !artist.getImage().getFull().isEmpty() ? artist.getImage().getFull() : "kuenstler.jpg";
            // The thumbnail loads through Utils.startImageTask; its callback inserts it as a
            // button at index 0, before the title box, and pressing the button loads the full
            // image and hands it to AppModel to display.
            Utils.startImageTask(thumbnail, true, (iv) -> {
                iv.setPreserveRatio(true);
                
                Button b = new Button();
                b.setPadding(Insets.EMPTY);
                b.setGraphicTextGap(0);
                b.setGraphic(iv);
                b.setOnAction((e) -> {
                    e.consume();

                    Utils.startImageTask(full, false, null, (previewView) -> {
                        appModel.setShowImage(previewView.getImage());
                    });
                });
                pane.getChildren().add(0, b);
            });
            
            Label titleLabel = new Label(artist.getTitle());
            titleLabel.setWrapText(true);
            Utils.addFontDataToNode(titleLabel, 22, FontWeight.NORMAL, FontPosture.REGULAR);
            titleBox.getChildren().add(titleLabel);
            contentLabeledList.add(titleLabel);
            if ((artist.getSubtitle() != null) && !artist.getSubtitle().isEmpty()) {
                Label subLabel = new Label(artist.getSubtitle());
                subLabel.setWrapText(true);
                Utils.addFontDataToNode(subLabel, 14, FontWeight.NORMAL, FontPosture.REGULAR);
                titleBox.getChildren().add(subLabel);
                contentLabeledList.add(subLabel);
            }
            
            VBox contentBox = new VBox(10);
            ScrollPane scrollPane = new ScrollPane(contentBox);
            scrollPane.setFitToHeight(true);
            scrollPane.setFitToWidth(true);
            VBox.setVgrow(scrollPane, Priority.ALWAYS);
            UIHelper.buildContent(appModel, browserService, textFlowService, artist, contentBox, artist.getContent(), contentTextList);    
            
            String s = this.resource.getGuaranteedString("home.showDetails").toUpperCase(this.resource.getLocale());
            EventHandler<ActionEvent> handler = e -> {
                e.consume();
                
                if (this.artist != null) {
                    appModel.setCurrentPage(this.artist);
                    appModel.setNavigation(HsgNavigationType.PAGE);
                }
            };
            Button detailsButton = Utils.createButton(s, null, handler, ContentDisplay.LEFT, FontAwesomeIcon.LONG_ARROW_RIGHT, Color.BLACK, 20d, null, "transparent", "black-font");
            Utils.setSVGIcon(detailsButton, "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z", ContentDisplay.LEFT, Color.BLACK, 3d/2, 3d/2);
            detailsButton.setGraphicTextGap(10);
            VBox.setMargin(detailsButton, new Insets(10, 0, 0, 0));
            Utils.addFontDataToNode(detailsButton, 14, FontWeight.NORMAL, FontPosture.REGULAR);
            contentLabeledList.add(detailsButton);
            
            pane.getChildren().addAll(titleBox, scrollPane, detailsButton);
        }
    }
    
    /**
     * Measures the area to fill, the parent swipe pane if set and otherwise root, minus its
     * padding, and starts the load at that size: a 400 by 800 pane with 10 px padding on all sides
     * gives 380 by 780. Before layout the size is 0, so the load waits for the first non-zero
     * layout bounds.
     */
    private void loadImage(String image) {
        Pane pane = root;
        if (parentSwipePane != null) {
            pane = parentSwipePane;
        }
        double minusWidth = pane.getPadding().getLeft() + pane.getPadding().getRight();
        double minusHeight = pane.getPadding().getTop() + pane.getPadding().getBottom();
        if (pane.getLayoutBounds().getHeight() > 0 && pane.getLayoutBounds().getWidth() > 0) {
            triggerLoadImage(image, new Rectangle(-1, -1, pane.getLayoutBounds().getWidth() - minusWidth, pane.getLayoutBounds().getHeight() - minusHeight));
        } else {
            // wait until the pane has been laid out, then load once and detach
            Pane boundsPane = pane;
            ChangeListener changeListener = new ChangeListener<Bounds>(){
                
                @Override
                public void changed(ObservableValue<? extends Bounds> value, Bounds bounds, Bounds newBounds) {
                    if (newBounds.getHeight() > 0 && newBounds.getWidth() > 0){
                        triggerLoadImage(image, new Rectangle(-1, -1, newBounds.getWidth() - minusWidth, newBounds.getHeight() - minusHeight));
                        // The listener removes itself so later resizes do not load the image
                        // again.
                        boundsPane.layoutBoundsProperty().removeListener(this);
                    }
                }
            };
            pane.layoutBoundsProperty().addListener(changeListener);
        }
    }
    
    /**
     * Loads imageName through Utils.startImageTask into a new ImageView sized by rectangle and
     * adds it to root. The first image is shown straight away; later ones are placed behind and
     * revealed by fading the previous view out over 250 ms.
     */
    private void triggerLoadImage(String imageName, Rectangle rectangle) {
        Utils.startImageTask(this, imageName, false, rectangle, (iv) -> {
            iv.setPreserveRatio(true);

            // Without an orientation service or value, VERTICAL is assumed and the image fits
            // root's height; in HORIZONTAL it fits root's width, and the other side follows the
            // preserved ratio.
            Orientation orientation = (orientationService != null ? orientationService.getOrientation().orElse(Orientation.VERTICAL) : Orientation.VERTICAL);
            iv.fitWidthProperty().unbind();
            iv.fitHeightProperty().unbind();
            if (Orientation.VERTICAL == orientation) {
                iv.fitHeightProperty().bind(root.heightProperty());
            } else if (Orientation.HORIZONTAL == orientation) {
                iv.fitWidthProperty().bind(root.widthProperty());
            }
            root.getChildren().add(iv);

            // The new view goes to the back and both overlays below it, so the old view still
            // covers the new one until it has faded.
            if (imageView != null) {
                iv.toBack();
                overlayTop.toBack();
                overlayBottom.toBack();
                
                final ImageView oldImageView = imageView;
                FadeTransition transition = new FadeTransition(Duration.millis(250), oldImageView);
                transition.setToValue(0);
                transition.setCycleCount(1);
                transition.setAutoReverse(false);
                
                // After the fade the old view and its Image are released, and the new view and
                // then content move to the front, so content stays on top.
                transition.setOnFinished((event) -> {
                    root.getChildren().removeAll(oldImageView);
                    oldImageView.setImage(null);
                    imageView = null;
                    
                    iv.toFront();
                    content.toFront();
                    
                    imageView = iv;
                });
                transition.playFromStart();
            } else {
                // No previous image: the stacking becomes overlays, other children, the image and
                // then content on top.
                iv.toFront();
                overlayTop.toBack();
                overlayBottom.toBack();

                content.toFront();

                imageView = iv;
            }
        });
    }

    /**
     * Stops the background timer when the app pauses and purges its queued tasks.
     */
    final void onAppPause() {
        if (this.timer != null) {
            this.timerTask = null;
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }
    
    /**
     * Restarts the timer on resume if none is running. This also happens for page content; there
     * the pool is empty, so each run finds no image and loads nothing.
     */
    final void onAppResume() {
        if (this.timer == null) {
            this.timer = new Timer("tour-image-timer", true);
            this.timerTask = new TourImageTimerTask();
            this.timer.scheduleAtFixedRate(this.timerTask, TIMER_DELAY, TIMER_INTERVAL);
        }
    }
    
    // Periodically switches the background to another random tour image.
    private class TourImageTimerTask extends TimerTask {

        @Override
        public void run() {
            // Fires on the timer's daemon thread every TIMER_INTERVAL ms. The daemon flag keeps the
            // timer from holding the JVM open. The tour pages and the scene graph belong to the
            // JavaFX thread, so the switch runs there.
            PlatformHelper.run(() -> {
                // Null or empty means the pool is empty, so the current background stays.
                String newImage = getRandomTourImage(currentTourImage.get());
                if (newImage != null && !newImage.isEmpty()) {
                    currentTourImage.set(newImage);
                    loadImage(newImage);
                }
            });
        }
    }
}
