/*
 * Draws a logo whose five segment images are stacked over a rounded, colour-filled rectangle and
 * an optional background image, with every layer sized to the pane. The segments can blink through
 * fade transitions. The constructor builds the nodes, then both transitions, then attaches the
 * listeners. A change to useAlternativeColoring repeats that whole sequence, reloading the "-grey"
 * images and rebuilding the transitions, because each fade targets a specific ImageView instance.
 * A background image change only swaps the image in the existing view.
 */
package ch.dorlavo.fx.guide.hsg.control;

import ch.dorlavo.swag.fx.commons.ui.util.ColorConstants;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Logger;

import javafx.animation.FadeTransition;
import javafx.animation.ParallelTransition;
import javafx.animation.SequentialTransition;
import javafx.animation.Transition;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

public class AnimatedLogo extends Pane {

    private static final String SC_LOGO = "logo";

    private static final Logger LOG = Logger.getLogger(AnimatedLogo.class.getName());

    /**
     * Bound into the rectangle's fill; the default is transparent.
     */
    private final ObjectProperty<Color> backgroundColor = new SimpleObjectProperty<>(this, "backgroundColor", ColorConstants.TRANSPARENT);
    private final ObjectProperty<Image> backgroundImage = new SimpleObjectProperty<>(this, "backgroundImage", null);
    /**
     * Used for both the arc width and arc height of the rectangle, so it controls the corner
     * rounding; the default is 3.
     */
    private final DoubleProperty backgroundArc = new SimpleDoubleProperty(this, "backgroundArc", 3);
    private final BooleanProperty useAlternativeColoring = new SimpleBooleanProperty(this, "useAlternativeColoring", false);
    /**
     * Every fade binds its duration to this property, so a new value also retimes transitions that
     * are already built.
     */
    private final ObjectProperty<Duration> segmentAnimationDuration = new SimpleObjectProperty<>(this, "segmentAnimationDuration", Duration.millis(150));

    /**
     * Kept as fields so the same listener instances can be removed in initPathElements and
     * re-added in listenToPropertyChanges; fresh lambdas each time could not be removed, and
     * listeners would pile up.
     */
    private ChangeListener<Image> backgroundImageListener = (observable, oldValue, newValue) -> handleBackgroundImageChanges(observable, oldValue, newValue);
    private ChangeListener<Boolean> useAlternativeColoringListener = (observable, oldValue, newValue) -> handleUseAlternativeColoringChanges(observable, oldValue, newValue);

    /**
     * These nodes are replaced each time initPathElements runs.
     */
    private Rectangle background = null;
    private ImageView ivBackground = null;
    private ImageView segmentLl = null;
    private ImageView segmentLr = null;
    private ImageView segmentMr = null;
    private ImageView segmentUl = null;
    private ImageView segmentUr = null;

    /**
     * Rebuilt after every node rebuild so the fades point at the current segment views.
     */
    private SequentialTransition blinkSequential = null;
    private ParallelTransition blinkAll = null;

    public AnimatedLogo() {
        super();

        getStyleClass().add(SC_LOGO);

        initPathElements();

        setupBlinkSequential();
        setupBlinkAll();

        listenToPropertyChanges();
    }

    public final ObjectProperty<Color> backgroundColorProperty() {
        return backgroundColor;
    }

    public final Color getBackgroundColor() {
        return backgroundColorProperty().get();
    }

    public final void setBackgroundColor(Color color) {
        backgroundColorProperty().set(color);
    }

    public final ObjectProperty<Image> backgroundImageProperty() {
        return backgroundImage;
    }

    public final Image getBackgroundImage() {
        return backgroundImageProperty().get();
    }

    public final void setBackgroundImage(Image image) {
        backgroundImageProperty().set(image);
    }

    public final DoubleProperty backgroundArcProperty() {
        return backgroundArc;
    }

    public final double getBackgroundArc() {
        return backgroundArcProperty().get();
    }

    public final void setBackgroundArc(double arc) {
        backgroundArcProperty().set(arc);
    }

    public boolean isUseAlternativeColoring() { return useAlternativeColoring.get(); }
    public BooleanProperty useAlternativeColoringProperty() { return useAlternativeColoring; }
    public void setUseAlternativeColoring(boolean useAlternativeColoring) { this.useAlternativeColoring.set(useAlternativeColoring); }

    public final ObjectProperty<Duration> segmentAnimationDurationProperty() {
        return segmentAnimationDuration;
    }

    public final Duration getSegmentAnimationDuration() {
        return segmentAnimationDurationProperty().get();
    }

    public final void setSegmentAnimationDuration(Duration duration) {
        segmentAnimationDurationProperty().set(duration);
    }

    /**
     * A cycles value of -1 equals Animation.INDEFINITE, which is why the overloads without a count
     * blink forever. Stopping both transitions first means only the chosen one runs, and
     * playFromStart restarts it from its first step.
     */
    public void startBlinking(boolean all, int cycles) {
        stopBlinking();

        if (all) {
            blinkAll.setCycleCount(cycles);
            blinkAll.playFromStart();
        } else {
            blinkSequential.setCycleCount(cycles);
            blinkSequential.playFromStart();
        }
    }

    public void startBlinking(boolean all) {
        startBlinking(all, -1);
    }

    public void startBlinking(int cycles) {
        startBlinking(false, cycles);
    }

    public void startBlinking() {
        startBlinking(false, -1);
    }

    public void stopBlinking() {
        blinkSequential.stop();
        blinkAll.stop();
    }

    private void initPathElements() {
        // Detaching first keeps a rebuild from re-firing these listeners while it runs. When this
        // is called from the constructor, the listeners are not yet attached, and removing them
        // does nothing.
        backgroundImage.removeListener(backgroundImageListener);
        useAlternativeColoring.removeListener(useAlternativeColoringListener);

        background = new Rectangle();
        background.fillProperty().bind(backgroundColor);
        background.widthProperty().bind(widthProperty());
        background.heightProperty().bind(heightProperty());
        background.arcHeightProperty().bind(backgroundArc);
        background.arcWidthProperty().bind(backgroundArc);

        ivBackground = new ImageView();
        ivBackground.fitWidthProperty().bind(widthProperty());
        ivBackground.fitHeightProperty().bind(heightProperty());
        // Takes the current image once; later changes arrive through backgroundImageListener.
        ivBackground.setImage(backgroundImage.get());

        // The suffix selects the file variant, for example "/img/icon-ll-grey.png" with
        // alternative colouring and "/img/icon-ll.png" without.
        String alt = "";
        if (isUseAlternativeColoring()) {
            alt = "-grey";
        }
        Image img = loadImage("/img/icon-ll" + alt + ".png");
        // A missing image still yields an empty ImageView, so the bindings, children and fades
        // always have a node.
        segmentLl = (img != null) ? new ImageView(img) : new ImageView();
        segmentLl.fitWidthProperty().bind(widthProperty());
        segmentLl.fitHeightProperty().bind(heightProperty());

        img = loadImage("/img/icon-lr" + alt + ".png");
        segmentLr = (img != null) ? new ImageView(img) : new ImageView();
        segmentLr.fitWidthProperty().bind(widthProperty());
        segmentLr.fitHeightProperty().bind(heightProperty());

        img = loadImage("/img/icon-mr" + alt + ".png");
        segmentMr = (img != null) ? new ImageView(img) : new ImageView();
        segmentMr.fitWidthProperty().bind(widthProperty());
        segmentMr.fitHeightProperty().bind(heightProperty());

        img = loadImage("/img/icon-ul" + alt + ".png");
        segmentUl = (img != null) ? new ImageView(img) : new ImageView();
        segmentUl.fitWidthProperty().bind(widthProperty());
        segmentUl.fitHeightProperty().bind(heightProperty());

        img = loadImage("/img/icon-ur" + alt + ".png");
        segmentUr = (img != null) ? new ImageView(img) : new ImageView();
        segmentUr.fitWidthProperty().bind(widthProperty());
        segmentUr.fitHeightProperty().bind(heightProperty());

        // The argument order sets the paint order: the rectangle at the bottom, then the
        // background image, then the segments with segmentUl on top. setAll replaces the previous
        // children, so a rebuild does not add duplicates.
        getChildren().setAll(background, ivBackground, segmentUr, segmentMr, segmentLr, segmentLl, segmentUl);
    }

    /**
     * Returns null, after logging, for a null or empty name or a resource absent from the
     * classpath. Otherwise the Image is built from the resource stream, which is then closed.
     */
    private Image loadImage(final String imageName) {
        Image img = null;
        if ((imageName != null) && !imageName.isEmpty()) {
            final URL r = getClass().getResource(imageName);
            if (r != null) {
                final InputStream is = getClass().getResourceAsStream(imageName);
                if (is != null) {
                    img = new Image(is);
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    LOG.severe(e.getMessage());
                }
            } else
                LOG.warning("Not found on classpath");
        } else {
            LOG.severe("Invalid Floor Plan image resource specified!");
        }
        return img;
    }

    /**
     * Only the image in the existing view changes; the segments and transitions stay as they are.
     */
    final void handleBackgroundImageChanges(ObservableValue<? extends Image> ov, Image oldImage, Image newImage) {
        if (ivBackground != null) {
            ivBackground.setImage(newImage);
        }
    }

    /**
     * Stops the current transitions before rebuilding so none keeps animating the segment views
     * that are about to be discarded.
     */
    final void handleUseAlternativeColoringChanges(ObservableValue<? extends Boolean> ov, Boolean oldValue, Boolean newValue) {
        stopBlinking();

        initPathElements();
        setupBlinkSequential();
        setupBlinkAll();

        listenToPropertyChanges();
    }

    /**
     * The chase fades each segment out in turn (Ur, Mr, Lr, Ll, Ul) and then fades them back in
     * the same order. That makes ten steps, so one cycle at the default 150 ms lasts 1.5 s.
     */
    private void setupBlinkSequential() {
        blinkSequential = new SequentialTransition();
        blinkSequential.setAutoReverse(false);
        blinkSequential.setCycleCount(-1);
        blinkSequential.getChildren().addAll(
                buildTransition(segmentUr, false, false),
                buildTransition(segmentMr, false, false),
                buildTransition(segmentLr, false, false),
                buildTransition(segmentLl, false, false),
                buildTransition(segmentUl, false, false),
                buildTransition(segmentUr, true, false),
                buildTransition(segmentMr, true, false),
                buildTransition(segmentLr, true, false),
                buildTransition(segmentLl, true, false),
                buildTransition(segmentUl, true, false));
    }

    /**
     * All five segments fade out and back together. Each fade runs two auto-reversed cycles, so
     * one cycle lasts twice the segment duration, 300 ms by default.
     */
    private void setupBlinkAll() {
        blinkAll = new ParallelTransition();
        blinkAll.setAutoReverse(false);
        blinkAll.setCycleCount(-1);
        blinkAll.getChildren().addAll(
                buildTransition(segmentUr, false, true),
                buildTransition(segmentMr, false, true),
                buildTransition(segmentLr, false, true),
                buildTransition(segmentLl, false, true),
                buildTransition(segmentUl, false, true));
    }

    /**
     * fadeIn picks the direction, 0 to 1 or 1 to 0. reverse makes the fade play there and back by
     * using two cycles with auto-reverse.
     */
    private Transition buildTransition(ImageView iv, boolean fadeIn, boolean reverse) {
        FadeTransition fade = new FadeTransition();
        fade.setNode(iv);
        fade.durationProperty().bind(segmentAnimationDuration);
        fade.setFromValue(fadeIn ? 0 : 1);
        fade.setToValue(fadeIn ? 1 : 0);
        fade.setAutoReverse(reverse);
        fade.setCycleCount(reverse ? 2 : 1);

        return fade;
    }

    /**
     * Called last, after the nodes and transitions exist, so a handler never runs against a
     * half-built state.
     */
    private void listenToPropertyChanges() {
        backgroundImage.addListener(backgroundImageListener);
        useAlternativeColoring.addListener(useAlternativeColoringListener);
    }
}
