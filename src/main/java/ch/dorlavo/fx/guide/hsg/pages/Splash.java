/*
 * Start screen with a logo and title row, two large text lines, a clipped background image and a
 * progress bar laid over the bottom edge. getContent and initialize build the nodes on the first
 * call. The two images start loading once the root is placed in a scene, and the background is
 * sized from the primary screen's visual bounds. initialize binds the progress bar to the model's
 * update progress and listens for blur requests, which swap the background's effect; dispose
 * removes these again. Both parameter types are Void, so nothing is passed in or out.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.resource.Resource;

import com.gluonhq.charm.down.Platform;
import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.DisplayService;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.effect.BoxBlur;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.stage.Screen;

import javax.inject.Inject;

public class Splash implements UIComponent<Void, Void>, Disposable {

    @Inject
    private AppModel appModel;

    private ImageView background;

    private VBox box;

    private ProgressBar progressBar;

    @Inject
    private Resource resource;

    private VBox root;

    private StackPane stack;

    /**
     * Kept in a field so that dispose can remove the same instance it added.
     */
    private ChangeListener<Boolean> blurChangeListener = (value, oldValue, newValue) ->
            handleBlurChanges(value, oldValue, newValue);

    /**
     * Writes each new progress value to standard error.
     */
    private ChangeListener<Number> progressChangeListener = (value, oldValue, newValue) -> {
        System.err.println("Progress: " + newValue);
    };

    @Override
    public Void getContentParameter() {
        return null;
    }

    @Override
    public Void getInitParameter() {
        return null;
    }

    @Override
    public Pane getContent(final Void params) {

        if (stack == null) {
            buildUI();
        }

        // Returns stack rather than root, because the progress bar is layered above root inside
        // it.
        return stack;
    }

    @Override
    public void initialize(final Void params)
    {
        if (stack == null) {
            buildUI();
        }

        // Unbinds the progress bar, removes the progress and blur listeners and clears the background
        // image before binding again, so repeated calls keep one listener of each.
        dispose();

        progressBar.setProgress(1d);
        progressBar.progressProperty().bind(appModel.updateProgressProperty());
        appModel.updateProgressProperty().addListener(progressChangeListener);

        appModel.requestBlurProperty().addListener(blurChangeListener);
    }

    @Override
    public void dispose() {
        // Requires buildUI to have run, because progressBar is dereferenced here.
        progressBar.progressProperty().unbind();
        appModel.updateProgressProperty().removeListener(progressChangeListener);
        appModel.requestBlurProperty().removeListener(blurChangeListener);

        if (background != null) {
            background.setImage(null);
        }
    }

    /* *************************************************************************
     *
     * Private methods
     *
     **************************************************************************/

    private void buildUI ()
    {
        stack = new StackPane();
        stack.setStyle("-fx-background-color: white;");

        root = new VBox();
        root.getStyleClass().add("splash");
        // Min and max size are both bound to the stack, so root always matches the stack's size
        // exactly.
        root.maxHeightProperty().bind(stack.heightProperty());
        root.minHeightProperty().bind(stack.heightProperty());
        root.maxWidthProperty().bind(stack.widthProperty());
        root.minWidthProperty().bind(stack.widthProperty());

        final StackPane backgroundStack = new StackPane();
        backgroundStack.setAlignment(Pos.CENTER);
        VBox.setVgrow(backgroundStack, Priority.ALWAYS);

        background = new ImageView();
        // The image width follows the root width minus 20. For example, a 360 pixel root gives a
        // 340 pixel image, and the height follows from the preserved ratio set later.
        background.fitWidthProperty().bind(root.widthProperty().subtract(20));
        StackPane.setAlignment(background, Pos.BOTTOM_CENTER);
        backgroundStack.getChildren().add(background);

        // Adds the "x" style class only on iOS when the display service exists and reports a
        // notch; without the service nothing changes.
        Services.get(DisplayService.class).ifPresent(service -> {
            if (Platform.isIOS() && service.hasNotch()) {
                background.getStyleClass().add("x");
            }
        });

        final ImageView logo = new ImageView();
        logo.setFitWidth(64d);
        logo.setFitHeight(64d);
        final Label university = new Label(resource.getGuaranteedString("splash.title"));
        university.getStyleClass().add("content-text-xxxlarge");
        final HBox hbox = new HBox(10d);
        hbox.setMinHeight(75d);
        hbox.setAlignment(Pos.BOTTOM_LEFT);
        hbox.getChildren().addAll(logo, university);

        final Label art = new Label(resource.getGuaranteedString("application.title"));
        art.getStyleClass().add("content-text-xxxlarge");

        final Label art2 = new Label(resource.getGuaranteedString("splash.line"));
        art2.getStyleClass().addAll("content-text-xxxlarge", "green");

        final Region spacer1 = new Region();
        spacer1.setMinHeight(30d);
        final Region spacer2 = new Region();
        spacer2.setMinHeight(20d);

        // A maximum width of Double.MAX_VALUE lets the bar stretch across the whole stack at the
        // bottom.
        progressBar = new ProgressBar(1d);
        progressBar.getStyleClass().addAll("transparent");
        progressBar.setMaxWidth(Double.MAX_VALUE);
        progressBar.setMinHeight(20d);
        StackPane.setAlignment(progressBar, Pos.BOTTOM_CENTER);

        final Rectangle clip = new Rectangle();
        clip.widthProperty().bind(root.widthProperty().subtract(20d));
        // The clip height is the root height minus 40, both spacer heights, and the heights of the
        // title row and the two labels. For example, with an 800 root, a 75 row and two 40 labels:
        // 800-40-30-20-75-40-40 = 555.
        clip.heightProperty().bind(root.heightProperty().subtract(40d)
                .subtract(spacer1.minHeightProperty()).subtract(spacer2.minHeightProperty())
                .subtract(hbox.heightProperty()).subtract(art.heightProperty()).subtract(art2.heightProperty()));
        backgroundStack.setClip(clip);

        root.getChildren().addAll(hbox, spacer1, art, art2, spacer2, backgroundStack);

        // The images load only when root gets a scene. Each later change to a non-null scene
        // starts both loading tasks again.
        root.sceneProperty().addListener((value, oldScene, newScene) -> {
            if (newScene != null) {
                final Screen primaryScreen = Screen.getPrimary();
                final Rectangle2D visualBounds = primaryScreen.getVisualBounds();
                Utils.startImageTask("/img/%s", "Splashscreen_Uniform.jpg",
                        false, new Rectangle(-1, -1, visualBounds.getWidth(), visualBounds.getHeight()),
                        iv -> {
                            // Set before the image arrives, so the fitted width scales the height
                            // in proportion.
                            background.setPreserveRatio(true);
                            background.setImage(iv.getImage());
                        });

                Utils.startImageTask("/img/%s", "UniSG-192x192.png",
                        false, null, iv -> {
                            logo.setImage(iv.getImage());
                        });
            }
        });

        // progressBar is added after root, so it is drawn on top of the background.
        stack.getChildren().addAll(root, progressBar);
    }

    /* *************************************************************************
     *
     * Event handlers
     *
     **************************************************************************/

    final void handleBlurChanges(final ObservableValue<? extends Boolean> value, final Boolean oldValue,
                                 final Boolean newValue) {
        Boolean blur = newValue;
        // A null value counts as no blur.
        if (blur == null) {
            blur = false;
        }

        // With blur on, brightness is lowered by 0.2 on top of a 20 by 20 box blur with 3 passes;
        // with blur off, brightness is lowered by 0.4 and there is no blur.
        final ColorAdjust adjustTrue = new ColorAdjust(0d, -0.0, -0.2, 0d);
        final BoxBlur blurTrue = new BoxBlur(20, 20, 3);
        adjustTrue.setInput(blurTrue);

        final ColorAdjust adjustFalse = new ColorAdjust(0d, -0.0, -0.4, 0d);

        // New effect objects are created on every call and replace whatever effect was there
        // before.
        background.setEffect(blur ? adjustTrue : adjustFalse);
    }
}
