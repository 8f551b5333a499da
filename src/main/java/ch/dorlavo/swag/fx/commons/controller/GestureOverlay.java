/*
 * Shows an image or any node full-size inside a host StackPane, wrapped in a zoomable GesturePane
 * with a bar of close, zoom-out, slider and zoom-in controls along its top. The constructor builds
 * the nodes first and then wires them, because init binds to nodes that buildUI creates. show
 * attaches the overlay to the host on first use, resets the zoom to the slider minimum and runs
 * the onShow callback. hide detaches it, clears its content and runs onHide. The slider and the
 * pane's current scale drive each other, guarded by a shared flag.
 */
package ch.dorlavo.swag.fx.commons.controller;

import ch.dorlavo.swag.fx.commons.gesture.GesturePane;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;
import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIconView;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import javafx.animation.Interpolator;
import javafx.beans.property.DoubleProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Slider;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.util.Duration;

public class GestureOverlay {

    /**
     * Serves as the style class, the node id and the lookup key that isVisible searches the host
     * for.
     */
    private static final String ID = "image-gesture-overlay";
    private static final String SC_CONTROL_BOX = "control-box";

    private static final Logger LOG = Logger.getLogger(GestureOverlay.class.getName());

    private static final Duration DEFAULT_DURATION = Duration.millis(250);

    private final StackPane drawerOverlay;
    private StackPane stack;

    private ImageView imageView;
    private GesturePane gesturePane;
    private HBox controlBox;

    private Button close, minify, magnify;
    private Slider slider;

    /**
     * The callbacks start as no-ops, and the setters turn null into a no-op, so show and hide can
     * always run them.
     */
    private Runnable onShow = () -> {
    };
    private Runnable onHide = () -> {
    };
    private EventHandler<ActionEvent> closeHandler = e -> {
    };

    // this boolean prevents a feedback loop between the slider and the zoom
    private AtomicBoolean preventSlider = new AtomicBoolean(true);

    /**
     * The given pane is the host that show adds the overlay stack to and hide removes it from.
     */
    public GestureOverlay(StackPane pane) {
        this.drawerOverlay = pane;
        buildUI();
        init();
    }

    public StackPane getStack() {
        return stack;
    }

    public Button getClose() {
        return close;
    }

    public Button getMinify() {
        return minify;
    }

    public Button getMagnify() {
        return magnify;
    }

    public Slider getSlider() {
        return slider;
    }

    public void setOnShow(Runnable runnable) {
        if (runnable == null) runnable = () -> {
        };
        this.onShow = runnable;
    }

    public void setOnHide(Runnable runnable) {
        if (runnable == null) runnable = () -> {
        };
        this.onHide = runnable;
    }

    /**
     * setOnAction replaces the button's single onAction handler, so only the newest handler runs
     * on close; null becomes a no-op.
     */
    public void setCloseHandler(EventHandler<ActionEvent> handler) {
        close.removeEventHandler(ActionEvent.ACTION, closeHandler);
        if (handler == null) handler = e -> {
        };
        closeHandler = handler;
        close.setOnAction(handler);
    }

    private void buildUI() {
        stack = new StackPane();
        stack.getStyleClass().add(ID);
        stack.setId(ID);
        stack.setPadding(new Insets(10));

        imageView = new ImageView();
        imageView.setPreserveRatio(true);
        gesturePane = new GesturePane();

        controlBox = new HBox(5);
        controlBox.getStyleClass().add(SC_CONTROL_BOX);
        controlBox.setAlignment(Pos.CENTER);
        controlBox.setMaxHeight(25);
        minify = new Button();
        minify.getStyleClass().addAll("transparent", "no-effect");
        minify.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        MaterialDesignIconView icon = new MaterialDesignIconView(MaterialDesignIcon.MAGNIFY_MINUS);
        icon.setFill(Color.WHITE);
        icon.setGlyphSize(25);
        minify.setGraphic(icon);
        slider = new Slider();
        slider.setMaxWidth(Double.MAX_VALUE);
        // The step the zoom buttons move the slider by, which is one unit of scale: from 1.0, one
        // press of magnify gives 2.0.
        slider.setBlockIncrement(1.0);
        magnify = new Button();
        magnify.getStyleClass().addAll("transparent", "no-effect");
        magnify.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        icon = new MaterialDesignIconView(MaterialDesignIcon.MAGNIFY_PLUS);
        icon.setFill(Color.WHITE);
        icon.setGlyphSize(25);
        magnify.setGraphic(icon);
        close = new Button();
        close.getStyleClass().addAll("transparent", "no-effect");
        close.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        icon = new MaterialDesignIconView(MaterialDesignIcon.CLOSE);
        icon.setFill(Color.WHITE);
        icon.setGlyphSize(25);
        close.setGraphic(icon);
        HBox.setHgrow(slider, Priority.ALWAYS);
        // Left to right: close, zoom out, slider, zoom in; the slider takes all the spare width
        // through its Hgrow setting.
        controlBox.getChildren().addAll(close, minify, slider, magnify);
        // At this point closeHandler is still the default no-op until setCloseHandler is called.
        close.setOnAction(closeHandler);

        StackPane.setAlignment(controlBox, Pos.TOP_CENTER);
        StackPane.setMargin(controlBox, new Insets(5, 0, 5, 0));

        // The control box is added after the gesture pane, so it is drawn on top of the content at
        // the top centre.
        stack.getChildren().addAll(gesturePane, controlBox);
    }

    private void init() {
        // A hidden stack also drops out of layout, so it takes no space in the host.
        stack.managedProperty().bind(stack.visibleProperty());

        // Fitting to the pane's size while keeping the ratio means scale 1.0 shows the whole
        // image.
        imageView.fitWidthProperty().bind(gesturePane.widthProperty());
        imageView.fitHeightProperty().bind(gesturePane.heightProperty());

        gesturePane.setMinScale(1.0);
        // Scrollbars appear only while zoomed in past scale 1.0, where the content is larger than
        // the viewport.
        gesturePane.hBarEnabledProperty().bind(gesturePane.currentScaleProperty().greaterThan(1.0));
        gesturePane.vBarEnabledProperty().bind(gesturePane.currentScaleProperty().greaterThan(1.0));

        // Clicks are consumed so they do not reach the nodes beneath; a control-held primary
        // double click animates back to scale 1.0 around the viewport centre over 250 ms.
        gesturePane.setOnMouseClicked(e -> {
            e.consume();
            if (e.isControlDown() && e.getButton() == MouseButton.PRIMARY && e.getClickCount() == 2) {
                gesturePane.animate(DEFAULT_DURATION).interpolateWith(Interpolator.EASE_BOTH)
                        .zoomTo(1.0, gesturePane.targetPointAtViewportCentre());
            }
        });

        // The slider's range follows the pane's scale limits, so the slider minimum matches the
        // minimum scale of 1.0 set above.
        slider.minProperty().bind(gesturePane.minScaleProperty());
        slider.maxProperty().bind(gesturePane.maxScaleProperty());
        // Moving the slider zooms around the viewport centre, but only while the flag is true,
        // meaning the change came from the slider.
        slider.valueProperty().addListener((value, oldValue, newValue) -> {
            if (preventSlider.get())
                gesturePane.zoomTo(newValue.doubleValue(), gesturePane.targetPointAtViewportCentre());
        });
        // The zoom buttons only move the slider, and the slider listener then performs the zoom.
        minify.setOnAction(event -> slider.setValue(slider.getValue() - slider.getBlockIncrement()));
        magnify.setOnAction(event -> slider.setValue(slider.getValue() + slider.getBlockIncrement()));
        // Gesture, scroll or animated zooms are copied into the slider with the flag cleared, so
        // that copy does not call zoomTo again; the flag is restored afterwards.
        gesturePane.currentScaleProperty().addListener((value, oldValue, newValue) -> {
            preventSlider.set(false);
            slider.setValue(newValue.doubleValue());
            preventSlider.set(true);
        });
    }

    public DoubleProperty currentScaleProperty() {
        return gesturePane.currentScaleProperty();
    }

    /**
     * Returns false once hide has removed the stack from the host, since the id lookup then finds
     * nothing.
     */
    public boolean isVisible() {
        Node node = drawerOverlay.lookup("#" + ID);
        return node != null && node.isVisible();
    }

    public void show(Image image) {
        if (drawerOverlay != null) {
            imageView.setImage(image);
            gesturePane.setContent(imageView);

            // The check keeps the stack from being added to the host twice when show is called
            // repeatedly.
            if (!drawerOverlay.getChildren().contains(stack))
                drawerOverlay.getChildren().add(stack);

            stack.setVisible(true);
            stack.toFront();
            // Returning the slider to its minimum brings the zoom back to the minimum scale for
            // each new image.
            slider.setValue(slider.getMin());

            if (onShow != null) {
                this.onShow.run();
            }
        }
    }

    /**
     * Same sequence as the image variant, but the node becomes the content directly and the image
     * view is left untouched.
     */
    public void show(Node node) {
        if (drawerOverlay != null) {
            gesturePane.setContent(node);

            if (!drawerOverlay.getChildren().contains(stack))
                drawerOverlay.getChildren().add(stack);

            stack.setVisible(true);
            stack.toFront();
            slider.setValue(slider.getMin());

            if (onShow != null) {
                this.onShow.run();
            }
        }
    }

    public void hide() {
        if (drawerOverlay != null) {
            if (drawerOverlay.getChildren().contains(stack))
                drawerOverlay.getChildren().remove(stack);

            // The image is cleared only when the image view was the content, so the view does not
            // keep holding the last image shown.
            Node content = gesturePane.getContent();
            gesturePane.setContent(null);
            if (content == imageView)
                imageView.setImage(null);

            // Because managed is bound to visible, this also takes the stack out of layout.
            stack.setVisible(false);
            stack.toBack();

            if (onHide != null) {
                this.onHide.run();
            }
        }
    }
}
