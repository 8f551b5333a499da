package ch.dorlavo.swag.fx.commons;

import ch.dorlavo.swag.fx.commons.inject.BaseInjectorConfig;
import ch.dorlavo.swag.fx.commons.inject.FXMLLoaderService;
import ch.dorlavo.swag.fx.commons.inject.Platform;
import ch.dorlavo.swag.fx.commons.inject.UIComponentType;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.resource.ResourceImpl;
import ch.dorlavo.swag.fx.commons.util.Utils;

import com.airhacks.afterburner.injection.Injector;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Preloader;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Orientation;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * JavaFX includes a mechanism for "preloading". The Preloader is able to show simple UI elements
 * (e.g. a splash screen) while the main application (inits) and starts.
 *
 * Main tasks: - Read settings (Stage size, config) as fast as possible. - Create a design
 * conform splash.
 */
public abstract class BasePreloader extends Preloader {

    private final static Logger LOG = Logger.getLogger(BasePreloader.class.getName());

    private Pane splashPane;
    private Stage stage;

    /**
     * These names are the CSS pseudo-classes toggled on the splash pane, matched in stylesheets as
     * :vertical and :horizontal.
     */
    private final PseudoClass vertical = PseudoClass.getPseudoClass("vertical");
    private final PseudoClass horizontal = PseudoClass.getPseudoClass("horizontal");
    private FXMLLoaderService loaderService = null;
    private Resource resource = null;
    private ChangeListener<Orientation> orientationListener = (value, oldOrientation, newOrientation) -> onOrientationChange(value, oldOrientation, newOrientation);
    private final UIComponentType splashComponent;
    private final String appTitleKey;
    private final String iconResource;


    /**
     * App-specific Preloader act as wiring classes and need to be stateless!
     *
     * @param splashComponent The identifier (enum) of the desired splash screen.
     * @param appTitleKey The i18n-Property key for getting the app name.
     * @param iconResource The resource path to the preferred app icon.
     *
     */
    public BasePreloader(final UIComponentType splashComponent, final String appTitleKey, final String iconResource) {
        super();
        this.splashComponent = splashComponent;
        this.appTitleKey = appTitleKey;
        this.iconResource = iconResource;
    }

    @Override
    public void start(Stage stage) throws Exception {

        this.stage = stage;
        BaseInjectorConfig.newInstance(stage, Utils.createObjectMapper(), null, ResourceImpl.getInstance());
        this.loaderService = Injector.instantiateModelOrService(FXMLLoaderService.class);
        this.resource = Injector.instantiateModelOrService(Resource.class);

        // A value of -1 means "not chosen yet". Only desktop gets the fixed 480 x 640 splash size;
        // other platforms fill the screen below.
        double width = -1;
        double height = -1;
        if (Platform.isDesktop()) {
            width = 480;
            height = 640;
        }
        // get the screen size/bounds:
        Screen primaryScreen = Screen.getPrimary();
        Rectangle2D visualBounds = primaryScreen.getVisualBounds();

        // on non-desktop platforms, the size is taken from the screen
        if (width < 0 || height < 0) {
            width = visualBounds.getWidth();
            height = visualBounds.getHeight();
        }
        // Width and height are already fixed here, so the scene below uses them whatever
        // readSettings does to the stage.
        readSettings(stage);

        // loadComponent returns null if the FXML could not be read; an empty pane is shown instead.
        this.splashPane = loadComponent(splashComponent);
        if (this.splashPane == null) {
            this.splashPane = new Pane();
        }
        Scene scene = new Scene(splashPane, width, height);
        scene.getStylesheets().add(getClass().getResource("/ch/dorlavo/swag/style.css").toExternalForm());
        Utils.resolvePlatformCssURL().ifPresent(url -> scene.getStylesheets().add(url.toExternalForm()));

        try (InputStream iconStream = getClass().getResourceAsStream(this.iconResource)) {
            stage.getIcons().add(new Image(iconStream));
        }

        stage.setScene(scene);
        // Both handlers are fetched once, when the splash stage is shown. A subclass cannot swap
        // them later through these methods.
        stage.setOnHidden(onStageHidden());
        stage.setOnShown(onStageShown());
        stage.show();
    }

    /**
     * The two pseudo-classes are always set opposite to each other. A null orientation, or a call
     * before the splash pane exists, is ignored.
     */
    final void onOrientationChange(final ObservableValue<? extends Orientation> value, final Orientation oldOrientation, final Orientation newOrientation) {
        if (newOrientation != null && splashPane != null) {
            splashPane.pseudoClassStateChanged(vertical, (Orientation.VERTICAL == newOrientation));
            splashPane.pseudoClassStateChanged(horizontal, (Orientation.HORIZONTAL == newOrientation));
            splashPane.requestLayout();
        }
    }

    /**
     * specific implementations of this class may react on the stage-hidden event.
     * @return The EventHandler for running post-splash-startup activities
     */
    protected abstract EventHandler<WindowEvent> onStageHidden();

    protected abstract EventHandler<WindowEvent> onStageShown();

    /**
     * this method should be quite fast. It is the first invoked in the start-routine.
     * Its in the hand of the implementor to add fast reading routines.
     * @param stage
     */
    protected abstract void readSettings(Stage stage);

    /**
     * loads and returns the component
     *
     * @param controllerType
     * @return the loaded pane, or {@code null} if loading failed
     */
    private Pane loadComponent(UIComponentType controllerType) {
        Pane pane;
        try {
            FXMLLoader loader = this.loaderService.getLoader(controllerType);
            pane = (Pane) loader.load();
            // The controller is kept as user data so code holding only the pane can reach it
            // through getUserData.
            pane.setUserData(loader.getController());
        } catch (final IOException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
            pane = null;
        }

        return pane;
    }

    @Override
    public void handleProgressNotification(ProgressNotification info) {
        // intentionally ignored
    }

    @Override
    public void handleApplicationNotification(PreloaderNotification info) {
        // Any state change hides the splash, which fires the onStageHidden handler. On iOS the
        // stage stays visible, so that handler is not triggered from here.
        if (info instanceof StateChangeNotification) {
            if (!Platform.isIOS()) {
                stage.hide();
            }
        } else if (info instanceof ProgressNotification) {
        }
    }


}
