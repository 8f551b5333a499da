/*
 * Draws a logo on a resizable pane: a background rectangle with rounded corners, an optional image
 * stretched over it, and four triangular segments whose corner points are bound to fractions of
 * the pane's width and height, so the shape rescales with the pane. Two looping animations share
 * the same four segments, one blinking them in turn and one blinking them together. Each blink
 * fades a segment's fill from the segment color to the background color and back. The constructor
 * must build the paths before the animations, because every fill transition holds a reference to a
 * segment path.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.ui.util.ColorConstants;

import javafx.animation.FillTransition;
import javafx.animation.ParallelTransition;
import javafx.animation.SequentialTransition;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.ClosePath;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

/**
 * Displays the Disentis logo on a pane with segments that can be hidden by changing the fill color to background color.
 */
public class AnimatedDisentisLogo extends Pane {

	private final static String STYLECLASS_LOGO = "logo";

	// Properties

	// - backgroundColor
	private final ObjectProperty<Color> backgroundColor = new SimpleObjectProperty<>(this, "backgroundColor",
			ColorConstants.WHITE);
	public final ObjectProperty<Color> backgroundColorProperty() {
		return backgroundColor;
	}
	public final Color getBackgroundColor() {
		return backgroundColorProperty().get();
	}
	public final void setBackgroundColor(Color backgroundColor) {
		this.backgroundColorProperty().set(backgroundColor);
	}

	// - backgroundImage
	private final ObjectProperty<Image> backgroundImage = new SimpleObjectProperty<>(this, "backgroundImage", null);
	public final ObjectProperty<Image> backgroundImageProperty() {
		return backgroundImage;
	}
	public final Image getBackgroundImage() {
		return backgroundImageProperty().get();
	}
	public final void setBackgroundImage(Image backgroundImage) {
		this.backgroundImageProperty().set(backgroundImage);
	}

	// - segmentColor
	private final ObjectProperty<Color> segmentColor = new SimpleObjectProperty<>(this, "segmentColor",
			ColorConstants.ICON_RED);
	public final ObjectProperty<Color> segmentColorProperty() {
		return segmentColor;
	}
	public final Color getSegmentColor() {
		return segmentColorProperty().get();
	}
	public final void setSegmentColor(Color segmentColor) {
		this.segmentColorProperty().set(segmentColor);
	}

	// - backgroundArc
	private final DoubleProperty backgroundArc = new SimpleDoubleProperty(this, "backgroundArc", 0d);
	public final DoubleProperty backgroundArcProperty() {
		return backgroundArc;
	}
	public final double getBackgroundArc() {
		return backgroundArcProperty().get();
	}
	public final void setBackgroundArc(double backgroundArc) {
		this.backgroundArcProperty().set(backgroundArc);
	}

	// - segmentAnimationDuration
	private final ObjectProperty<Duration> segmentAnimationDuration = new SimpleObjectProperty<>(this, "segmentAnimationDuration",
			Duration.millis(250d));
	public final ObjectProperty<Duration> segmentAnimationDurationProperty() {
		return segmentAnimationDuration;
	}
	public final Duration getSegmentAnimationDuration() {
		return segmentAnimationDurationProperty().get();
	}
	public final void setSegmentAnimationDuration(Duration segmentAnimationDuration) {
		this.segmentAnimationDurationProperty().set(segmentAnimationDuration);
	}


	/**
	 * Kept in a field so one listener instance is registered, and it only fires on a real change,
	 * so setting the same image twice does nothing.
	 */
	private ChangeListener<Image> backgroundImageListener = (value, oldImage, newImage) -> handleBackgroundImageChanges(value, oldImage, newImage);
	private Rectangle background = null;
	private ImageView ivBackground = null;

	private Path segmentTop = null;
	private Path segmentRight = null;
	private Path segmentBottom = null;
	private Path segmentLeft = null;

	private SequentialTransition blinkSequential = null;
	private ParallelTransition blinkAll = null;

	/**
	 * Order matters: initPathElements creates the segment paths that setupBlinkSequential and
	 * setupBlinkAll pass to buildFillTransition, and listenToPropertyChanges then writes fills to
	 * those same paths.
	 */
	public AnimatedDisentisLogo() {
		super();
		getStyleClass().add(STYLECLASS_LOGO);

		initPathElements();

		setupBlinkSequential();
		setupBlinkAll();

		listenToPropertyChanges();
	}

	/**
	 * Starts an endlessly repeating animation that makes the segments blink, either one after another in a fixed
	 * sequence or all at the same time.
	 *
	 * @param simultaneous Use a simultaneous animation in order to animate all segments the same time
	 */
	public void startBlinking(boolean simultaneous) {
		// Stopping both first ensures at most one animation writes fills to the shared paths at a
		// time.
		stopBlinking();

		if (simultaneous) {
			// playFromStart restarts at time zero even if this animation is already running.
			blinkAll.playFromStart();
		} else {
			blinkSequential.playFromStart();
		}
	}

	/**
	 * Stopping does not restore the segment color, so a segment stopped mid-fade keeps its partly
	 * faded fill until the next blink or segment color change.
	 */
	public void stopBlinking() {
		blinkSequential.stop();
		blinkAll.stop();
	}

	/**
	 * Children are added in paint order, so the background sits at the bottom, the image above it,
	 * and the four segments on top.
	 */
	private void initPathElements() {
		background = new Rectangle();
		// Binding the fill to backgroundColor keeps it equal to the target color of every fade, so
		// a faded segment blends into the background.
		background.fillProperty().bind(this.backgroundColor);
		background.widthProperty().bind(widthProperty());
		background.heightProperty().bind(heightProperty());
		background.arcHeightProperty().bind(backgroundArc);
		background.arcWidthProperty().bind(backgroundArc);

		ivBackground = new ImageView();
		ivBackground.fitWidthProperty().bind(widthProperty());
		ivBackground.fitHeightProperty().bind(heightProperty());
		backgroundImage.addListener(backgroundImageListener);

		// Top triangle on a 300 x 300 pane: base from (57, 19.98) to (243, 19.98), apex at (150,
		// 112.5), pointing toward the centre.
		MoveTo start = new MoveTo();
		start.xProperty().bind(widthProperty().multiply(0.19));
		start.yProperty().bind(heightProperty().multiply(0.0666));

		LineTo line1 = new LineTo();
		line1.xProperty().bind(widthProperty().subtract(widthProperty().multiply(0.19)));
		line1.yProperty().bind(heightProperty().multiply(0.0666));

		LineTo line2 = new LineTo();
		line2.xProperty().bind(widthProperty().divide(2.0));
		line2.yProperty().bind(heightProperty().multiply(0.375));

		ClosePath close = new ClosePath();

		segmentTop = new Path(start, line1, line2, close);
		// The fill is set, not bound, because FillTransition writes the fill directly, and JavaFX
		// throws when a bound property is set. The listener in listenToPropertyChanges keeps it in
		// step with segmentColor.
		segmentTop.setFill(segmentColor.get());
		segmentTop.setStroke(ColorConstants.TRANSPARENT);


		// Right triangle is the top one turned a quarter turn: on 300 x 300 its base is at x
		// 280.02 from y 57 to 243, with the apex at (187.5, 150).
		start = new MoveTo();
		start.xProperty().bind(widthProperty().subtract(widthProperty().multiply(0.0666)));
		start.yProperty().bind(heightProperty().multiply(0.19));

		line1 = new LineTo();
		line1.xProperty().bind(widthProperty().subtract(widthProperty().multiply(0.0666)));
		line1.yProperty().bind(heightProperty().subtract(heightProperty().multiply(0.19)));

		line2 = new LineTo();
		line2.xProperty().bind(widthProperty().subtract(widthProperty().multiply(0.375)));
		line2.yProperty().bind(heightProperty().divide(2.0));

		close = new ClosePath();

		segmentRight = new Path(start, line1, line2, close);
		segmentRight.setFill(segmentColor.get());
		segmentRight.setStroke(ColorConstants.TRANSPARENT);


		// Bottom triangle mirrors the top one vertically: base at y 280.02 and apex at (150,
		// 187.5) on a 300 x 300 pane.
		start = new MoveTo();
		start.xProperty().bind(widthProperty().multiply(0.19));
		start.yProperty().bind(heightProperty().subtract(heightProperty().multiply(0.0666)));

		line1 = new LineTo();
		line1.xProperty().bind(widthProperty().subtract(widthProperty().multiply(0.19)));
		line1.yProperty().bind(heightProperty().subtract(heightProperty().multiply(0.0666)));

		line2 = new LineTo();
		line2.xProperty().bind(widthProperty().divide(2.0));
		line2.yProperty().bind(heightProperty().subtract(heightProperty().multiply(0.375)));

		close = new ClosePath();

		segmentBottom = new Path(start, line1, line2, close);
		segmentBottom.setFill(segmentColor.get());
		segmentBottom.setStroke(ColorConstants.TRANSPARENT);


		// Left triangle mirrors the right one: base at x 19.98 and apex at (112.5, 150) on a 300 x
		// 300 pane.
		start = new MoveTo();
		start.xProperty().bind(widthProperty().multiply(0.0666));
		start.yProperty().bind(heightProperty().multiply(0.19));

		line1 = new LineTo();
		line1.xProperty().bind(widthProperty().multiply(0.0666));
		line1.yProperty().bind(heightProperty().subtract(heightProperty().multiply(0.19)));

		line2 = new LineTo();
		line2.xProperty().bind(widthProperty().multiply(0.375));
		line2.yProperty().bind(heightProperty().divide(2.0));

		close = new ClosePath();

		segmentLeft = new Path(start, line1, line2, close);
		segmentLeft.setFill(segmentColor.get());
		segmentLeft.setStroke(ColorConstants.TRANSPARENT);

		// setAll replaces any children already on the pane instead of appending to them.
		getChildren().setAll(background, ivBackground, segmentTop, segmentRight, segmentBottom, segmentLeft);
	}

	/**
	 * Copies the new image into the image view; a null image clears it and leaves only the colored
	 * rectangle visible.
	 */
	final void handleBackgroundImageChanges(ObservableValue<? extends Image> value, Image oldImage, Image newImage) {
        if (ivBackground != null) {
            ivBackground.setImage(newImage);
        }
	}

	/**
	 * Builds a sequential animation for the segments. Animates the segments one after another (top, right, bottom,
	 * left), each fading to the background color and back.
	 */
	private void setupBlinkSequential() {
		blinkSequential = new SequentialTransition();
		blinkSequential.setAutoReverse(false);
		// A cycle count of -1 equals Animation.INDEFINITE. One round is four children of two
		// cycles each, so with the default 250 ms it lasts 4 x 2 x 250 = 2000 ms.
		blinkSequential.setCycleCount(-1);

		blinkSequential.getChildren().addAll(
				buildFillTransition(segmentTop),
				buildFillTransition(segmentRight),
				buildFillTransition(segmentBottom),
				buildFillTransition(segmentLeft)
		);
	}

	/**
	 * Builds a simultaneous animation for all segments in parallel.
	 */
	private void setupBlinkAll() {
		// All four children run at once, so one round lasts two cycles, 500 ms with the default
		// duration, and all segments reach the background color together.
		blinkAll = new ParallelTransition();
		blinkAll.setAutoReverse(false);
		blinkAll.setCycleCount(-1);

		// Each segment gets new FillTransition instances here, separate from those in
		// blinkSequential.
		blinkAll.getChildren().addAll(
				buildFillTransition(segmentTop),
				buildFillTransition(segmentRight),
				buildFillTransition(segmentBottom),
				buildFillTransition(segmentLeft)
		);

	}

	/**
	 * Duration, start and end colors are bound to the control's properties, not copied, so
	 * changing them through the setters affects later blinks. Auto-reverse with two cycles plays
	 * segment color to background color and then back, so each blink ends at the segment color.
	 */
	private FillTransition buildFillTransition(Path path) {
		FillTransition fill = new FillTransition();
		fill.setShape(path);
		fill.durationProperty().bind(segmentAnimationDuration);
		fill.fromValueProperty().bind(segmentColor);
		fill.toValueProperty().bind(backgroundColor);
		fill.setAutoReverse(true);
		fill.setCycleCount(2);
		return fill;
	}

	/**
	 * Updates the segments' fill color when the segment color changes.
	 */
	private void listenToPropertyChanges() {
		// A null color is ignored, leaving the fills at their previous color. While an animation
		// runs, its fill transitions keep overwriting these fills on every frame.
		segmentColor.addListener((value, oldColor, newColor) -> {
            if (newColor != null) {
                segmentTop.setFill(newColor);
                segmentRight.setFill(newColor);
                segmentBottom.setFill(newColor);
                segmentLeft.setFill(newColor);
            }
		});
	}
}
