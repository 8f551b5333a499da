package ch.dorlavo.swag.fx.commons;

import ch.dorlavo.swag.fx.commons.inject.BaseInjectorConfig;
import ch.dorlavo.swag.fx.commons.inject.FXMLLoaderService;
import ch.dorlavo.swag.fx.commons.inject.Platform;
import ch.dorlavo.swag.fx.commons.inject.UIComponentType;
import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.navigation.BackHandler;
import ch.dorlavo.swag.fx.commons.navigation.ToolbarType;
import ch.dorlavo.swag.fx.commons.platform.NativeVolumeService;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.resource.ResourceImpl;
import ch.dorlavo.swag.fx.commons.util.Constants;
import ch.dorlavo.swag.fx.commons.util.SingleFunction;
import ch.dorlavo.swag.fx.commons.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Orientation;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Pair;

/**
 * Base class for a JavaFX application
 */
public abstract class BaseMain extends Application {

	/**
	 * show the ScenicView if enabled.
	 * <b>NOTICE</b>: do not forget to add the ScenicView dependency
	 */
	private static final boolean SHOW_SCENIC_VIEW = false;

	/** the logger */
	private static final Logger LOG = Logger.getLogger(BaseMain.class.getName());

	/**
	 * <b>A use case</b>: when the {@link #initialize()} method starts an async
	 * task, we must wait until the UI is build till we can update the
	 * {@link ApplicationModel} *
	 */
	protected final BooleanProperty ready = new SimpleBooleanProperty(false);
	/** the related application model */
	private ApplicationModel appModel;
	/** the application model in use, the default one when none was supplied */
	private ApplicationModel effectiveModel;

	/** the locale aware resource bundle */
	private Resource resource;

	private String appTitleKey;
	private String iconResource;
	private UIComponentType rootComponent;

	/** the loader service */
	private FXMLLoaderService loaderService = null;
	/** the back handler of the application */
	private BackHandler backHandler = null;

	/** the delegate of the volume keys */
	private NativeVolumeService volumeService = null;

	/**
	 * Kept in a field so the same instance can be passed to removeEventFilter when a scene is
	 * replaced. A new lambda would not match and would not be removed.
	 */
	private EventHandler<KeyEvent> globalKeyEventHandler = event -> handleGlobalKeyEvents(event);

	/** the stage of the application */
	private Stage stage = null;
	/** the related {@link Scene} of the current {@link #stage} */
	private Scene currentScene = null;

	/** the orientation listener, which reacts on orientation changes */
	private ChangeListener<Orientation> orientationListener = (observable, oldValue, newValue) -> {
		onOrientationChange(observable, oldValue, newValue);
	};

	/** see {@link #setAllowBackHandlerForOverlay(boolean)} */
	private boolean allowBackHandlerForOverlay = false;

	/** see {@link #setUseBaseCss(boolean)} */
	private boolean useBaseCss = true;

	protected BaseMain() {
	}

	public ApplicationModel getApplicationModel() {
		return appModel;
	}

	public Resource getResource() {
		return resource;
	}

	/**
	 * Method for changing the default DI configuration. Mostly you want just to add
	 * a new mapping.
	 */
	protected void extendInjectionConfiguration(BaseInjectorConfig config) {
	}

	/**
	 * Return the orientation listener for the {@link Scene}. This one can be
	 * attached to a custom {@link Pane} if necessary
	 * 
	 * @return the orientation listener
	 */
	protected ChangeListener<Orientation> getOrientationListener() {
		return this.orientationListener;
	}

	/**
	 * See {@link Platform} for more information which Platforms are available.
	 *
	 * @param platform
	 *            the platform to use
	 */
	protected void setPlatform(Platform platform) {
		// Sets a global value read through Platform.isDesktop(), so it must be called before
		// start() takes its platform branches.
		Platform.setCurrent(platform);
	}

	public boolean isAllowBackHandlerForOverlay() {
		return allowBackHandlerForOverlay;
	}

	/**
	 * If an overlay {@link StackPane} is visible you can prevent that the given
	 * {@link BackHandler#back()} is called when the back key is invoked.
	 * 
	 * @param allowBackHandlerForOverlay
	 *            <code>true</code> to call the back handler even while an overlay
	 *            is visible
	 */
	public void setAllowBackHandlerForOverlay(boolean allowBackHandlerForOverlay) {
		this.allowBackHandlerForOverlay = allowBackHandlerForOverlay;
	}

	public boolean isUseBaseCss() {
		return useBaseCss;
	}

	/**
	 * Set if the default base stylesheet <code>/ch/dorlavo/swag/style.css</code>
	 * should be used or not
	 * 
	 * @param useBaseCss
	 *            <code>true</code> to add the base stylesheet
	 */
	public void setUseBaseCss(boolean useBaseCss) {
		this.useBaseCss = useBaseCss;
	}

	/**
	 * Set the right {@link NativeVolumeService}. This method can be called within
	 * the {@link #initialize()} method.
	 * 
	 * @param service
	 *            the service to delegate to
	 */
	public void setVolumeService(final NativeVolumeService service) {
		this.volumeService = service;
	}

	/**
	 * Override and implement if you need a hook method. <b>WARNING</b> Ensure that
	 * the code is executed async!
	 * 
	 * @throws Exception
	 */
	public void initialize() throws Exception {
		// Starts the task on a new thread, so this call returns right away and start() goes on to
		// build the scene.
		new Thread(createTask(appModel)).start();
	}

	@Override
	public void start(final Stage stage) throws Exception {
		appModel = applicationModel();
		resource = resource();
		rootComponent = rootComponent();
		appTitleKey = applicationTitleKey();
		iconResource = applicationIconPath();

		// Only a change to true is passed on. The update goes through runLater because ready may
		// be set from the task thread, while the model is meant to change on the FX thread. A null
		// model from applicationModel() is skipped.
		ready.addListener((observable, oldValue, newValue) -> {
			if (Boolean.TRUE.equals(newValue)) {
				javafx.application.Platform.runLater(() -> {
					if (appModel != null) {
						appModel.setUiReady(newValue);
					}
				});
			}
		});

		// setting the default application model
		final ApplicationModel model = appModel != null ? appModel : new ApplicationModel();
		this.effectiveModel = model;
		final Resource res = resource != null ? resource : ResourceImpl.getInstance();
		this.stage = stage;

		// injection configuration and initialization
		final BaseInjectorConfig config = BaseInjectorConfig.getInstance(stage, Utils.createObjectMapper(), model, res);
		BaseInjectorConfig.getInjector().ifPresent(injector -> {
			// get an instance of all required objects
			loaderService = injector.getInstance(FXMLLoaderService.class);
			backHandler = injector.getInstance(BackHandler.class);
			backHandler.init(model);
			initBackHandler(backHandler);
		});

		// method should just add a new mapping
		if (config != null) {
			// This runs after the loader service and back handler have already been fetched from
			// the injector, so mappings added here do not affect those two objects.
			extendInjectionConfiguration(config);
		}

		readSettings(stage);
		// Called on the FX thread before the scene is built. Anything it starts must not touch
		// nodes directly and should wait for ready before updating the model.
		initialize();

		double width;
		double height;
		// Desktop gets a fixed 480 x 640 window with a title. Other platforms fill the primary
		// screen's visual bounds, which leave out system bars.
		if (Platform.isDesktop()) {
			width = 480;
			height = 640;
			stage.setTitle(res.getGuaranteedString(appTitleKey));
		} else {
			final javafx.stage.Screen primaryScreen = Screen.getPrimary();
			final Rectangle2D visualBounds = primaryScreen.getVisualBounds();
			width = visualBounds.getWidth();
			height = visualBounds.getHeight();
		}

		buildScene(stage, width, height);

		if (Platform.isDesktop()) {
			stage.setOnCloseRequest(event -> {
				// System.exit also stops background threads still running, such as the one from
				// initialize(), which could otherwise keep the JVM alive.
				javafx.application.Platform.exit();
				System.exit(0);
			});
		}

		// ScenicView
		stage.setOnHidden(event -> {
			if (SHOW_SCENIC_VIEW) {
				showScenicView(this, event);
			}
			onStageHidden(event);
		});

		stage.setOnShown(event -> {
			onStageShown(event);
		});

		stage.show();
	}

	/**
	 * Re-layouts the root of the current scene when a new orientation is set.
	 * 
	 * @param observable
	 * @param oldValue
	 * @param newValue
	 */
	final void onOrientationChange(ObservableValue<? extends Orientation> observable, Orientation oldValue,
			Orientation newValue) {
		// A null orientation, or a missing scene or root, is ignored. Only a new layout pass is
		// requested; nothing is rebuilt.
		if (newValue != null && this.currentScene != null && this.currentScene.getRoot() != null) {
			this.currentScene.getRoot().requestLayout();
		}

	}

	/**
	 * Build and show the scene with the given stage and the rootComponent
	 * 
	 * @param stage
	 * @param width
	 * @param height
	 * @throws IOException
	 */
	private void buildScene(final Stage stage, final double width, final double height) throws IOException {
		// Removes the key filter from the previous scene before a new scene gets one, so a rebuild
		// leaves no filter on the old scene.
		if (this.currentScene != null) {
			this.currentScene.removeEventFilter(KeyEvent.ANY, globalKeyEventHandler);
		}

		// The timing covers only getLoader; load() runs after the log line.
		long ts = System.currentTimeMillis();
		final FXMLLoader loader = loaderService.getLoader(this.rootComponent);

		if (Constants.isDebug()) {
			LOG.info("time to load Main UI from FXML: " + (System.currentTimeMillis() - ts) + "ms");
		}

		// The root of the FXML must be a Pane, otherwise the cast throws a ClassCastException.
		final Pane root = (Pane) loader.load();
		this.currentScene = new Scene(root, width, height);

		if (isUseBaseCss()) {
			// The base stylesheet is added before the platform one. Later sheets win at equal
			// specificity, so platform rules override base rules.
			this.currentScene.getStylesheets().add(getClass().getResource("/ch/dorlavo/swag/style.css").toExternalForm());
			Utils.resolvePlatformCssURL().ifPresent(url -> {
				this.currentScene.getStylesheets().add(url.toExternalForm());
			});
		}

		// CSS from the external module
		final Pair<Class<?>, String> extStyle = styleCSSPath();
		final Class<?> styleReference = extStyle.getKey();
		String style = extStyle.getValue();

		// Lets the path be given with or without a trailing slash, e.g. "/a/styles" and
		// "commons.css" become "/a/styles/commons.css".
		if (!style.endsWith("/")) {
			style = style + '/';
		}

		final String styleName = styleCSSFilename();
		this.currentScene.getStylesheets()
				.add(styleReference.getResource(style + styleName).toExternalForm());

		// Added after the module sheet so platform specific rules override it. It is resolved
		// against the same class and path.
		Utils.resolvePlatformCssURL(styleReference, style, styleName)
				.ifPresent(url -> currentScene.getStylesheets().add(url.toExternalForm()));

		// getClass() is the subclass, so a path without a leading slash is resolved against the
		// subclass's package.
		try (InputStream iconStream = getClass().getResourceAsStream(this.iconResource)) {
			stage.getIcons().add(new Image(iconStream));
		}
		stage.setWidth(width);
		stage.setHeight(height);
		stage.setScene(this.currentScene);

		// A filter rather than a handler, so these keys reach it before any node in the scene can
		// consume them. KeyEvent.ANY is narrowed by event type inside handleGlobalKeyEvents.
		this.currentScene.addEventFilter(KeyEvent.ANY, this.globalKeyEventHandler);
	}

	/**
	 * Try to get the ScenicView instance and pass the instance of {@link Scene} to
	 * it
	 * 
	 * @param main
	 *            the main instance
	 * @param event
	 *            the event
	 */
	static void showScenicView(BaseMain main, WindowEvent event) {
		try {
			Class<?> clazz = Class.forName("org.scenicview.ScenicView");
			if (clazz != null) {
				final Method method = clazz.getMethod("show", new Class[] { Scene.class });
				// show is static, so the receiver passed to invoke is null.
				method.invoke(null, new Object[] { main.currentScene });
			}
		} catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException | SecurityException e) {
			// Without ScenicView on the classpath this only logs a warning; hiding the stage goes
			// on.
			LOG.log(Level.WARNING, e.getMessage(), e);
		}
	}

	/**
	 * Handles the back key and the volume keys for the whole scene.
	 * 
	 * @param event
	 */
	final void handleGlobalKeyEvents(final KeyEvent event) {
		// Back acts on key release and the volume keys on key press. The event is consumed only
		// when a back handler exists, otherwise it goes on to the scene.
		if (event.getCode().equals(KeyCode.ESCAPE) && KeyEvent.KEY_RELEASED == event.getEventType()) {
			StackPane overlay = this.effectiveModel.getOverlayPane();
			// An overlay counts as visible only while it has children; an empty overlay pane does
			// not block the back key.
			if (overlay != null && !this.allowBackHandlerForOverlay && !overlay.getChildren().isEmpty()) {
				// ignore back key if there is an overlay present
				return;
			}

			ToolbarType toolbar = this.effectiveModel.getToolbar();
			SingleFunction<ToolbarType, Boolean> function = backHandlerToolbarCheck();
			if (function != null && function.apply(toolbar)) {
				// ignore back key if at special toolbar handling for the back key
				return;
			}

			if (this.backHandler != null) {
				this.backHandler.back();
				event.consume();
			}
		}

		if (event.getCode().equals(KeyCode.VOLUME_UP) && KeyEvent.KEY_PRESSED == event.getEventType()
				&& this.volumeService != null) {
			// pass the event to the VolumeService
			this.volumeService.volumeUp();
			event.consume();
		}

		if (event.getCode().equals(KeyCode.VOLUME_DOWN) && KeyEvent.KEY_PRESSED == event.getEventType()
				&& this.volumeService != null) {
			// pass the event to the VolumeService
			this.volumeService.volumeDown();
			event.consume();
		}
	}

	protected abstract ApplicationModel applicationModel();

	protected abstract UIComponentType rootComponent();

	protected abstract Resource resource();

	protected abstract String applicationTitleKey();

	protected abstract String applicationIconPath();

	/**
	 * Creates the task started by {@link #initialize()}. Ensure that handler is
	 * executed async.
	 * 
	 * @param appModel
	 * @return
	 */
	protected abstract Task<Void> createTask(final ApplicationModel appModel);

	/**
	 * Called once the back handler has been created and initialized.
	 * 
	 * @param handler
	 */
	protected abstract void initBackHandler(BackHandler handler);

	/**
	 * 
	 * @param stage
	 */
	protected abstract void readSettings(Stage stage);

	/**
	 * Test if the back event is ignored for example when a window is visible that
	 * blocks the hardware back button, where the action has to be confirmed or
	 * cancelled first.
	 * 
	 * @return a function returning <code>true</code> to ignore the back event
	 */
	protected abstract SingleFunction<ToolbarType, Boolean> backHandlerToolbarCheck();

	/**
	 * This event is called when the {@link Stage} is shown on the platform.
	 * 
	 * @param event
	 *            the shown event
	 */
	protected abstract void onStageShown(final WindowEvent event);

	/**
	 * This event is called when the {@link Stage} is hidden on the platform.
	 * 
	 * @param event
	 *            the hidden event
	 */
	protected abstract void onStageHidden(final WindowEvent event);

	/**
	 * Pass back the package reference or a class in the same package as the CSS and
	 * the package path within.
	 * 
	 * @return the fully corrected package structure to pass in
	 *         {@link Class#getResource(String)}. For example
	 * 
	 *         <pre>
	 * protected Pair&lt;Class&lt;?&gt;, String&gt; styleCSSPath() {
	 *     return new Pair&lt;&gt;(this.getClass(), &quot;/ch/dorlavo/swag/commons/styles/&quot;);
	 * }
	 *         </pre>
	 */
	protected abstract Pair<Class<?>, String> styleCSSPath();

	/**
	 * CSS file for the complete module
	 * 
	 * @return the filename such as <code>commons.css</code>
	 */
	protected abstract String styleCSSFilename();

}
