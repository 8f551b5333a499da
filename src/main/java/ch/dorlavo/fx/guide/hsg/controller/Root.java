/*
 * Drives the guide app's main screen: it wires the toolbar, side drawer, splash area, overlay and
 * central page area to the shared AppModel, and keeps them in step with the model's properties
 * through listeners. initialize builds the layout bindings, loads the splash and menu components
 * through loadPage, and then registers one listener per model property; dispose removes those same
 * listener instances. A change of the model's navigation value reaches handleNavigationChanges,
 * which loads or reuses a cached page component, animates it into contentCenter with
 * setNewPageContent, and records a History entry. Back presses run the condition/action pairs
 * registered in extendBackHandling; the last pair replays the previous History entry by restoring
 * the current tour, place or page and then setting navigation again.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.BeaconEntry;
import ch.dorlavo.fx.guide.hsg.model.History;
import ch.dorlavo.fx.guide.hsg.pages.BLENearby;
import ch.dorlavo.fx.guide.hsg.pages.HomeHsg;
import ch.dorlavo.fx.guide.hsg.pages.HomeHsgContent;
import ch.dorlavo.fx.guide.hsg.pages.Menu;
import ch.dorlavo.fx.guide.hsg.utils.BLEHelper;
import ch.dorlavo.fx.guide.hsg.utils.Colors;
import ch.dorlavo.fx.guide.hsg.utils.Disable;
import ch.dorlavo.fx.guide.hsg.utils.HsgComponents;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.controller.DrawerHandler;
import ch.dorlavo.swag.fx.commons.controller.GestureOverlay;
import ch.dorlavo.swag.fx.commons.controller.Snack;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuidePage;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.navigation.BackHandler;
import ch.dorlavo.swag.fx.commons.navigation.DefaultNavigationType;
import ch.dorlavo.swag.fx.commons.navigation.NavigationType;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.ui.util.PlatformHelper;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;
import ch.dorlavo.swag.fx.commons.util.SingleFunction;
import ch.dorlavo.swag.fx.commons.util.TriAcceptor;

import com.gluonhq.charm.down.Platform;
import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BrowserService;
import com.gluonhq.charm.down.plugins.DisplayService;
import com.gluonhq.charm.down.plugins.LifecycleEvent;
import com.gluonhq.charm.down.plugins.LifecycleService;
import com.gluonhq.charm.down.plugins.OrientationService;
import com.gluonhq.charm.down.plugins.Proximity;
import com.sun.javafx.scene.traversal.Direction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.RotateTransition;
import javafx.animation.Timeline;
import javafx.animation.Transition;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.util.Duration;
import javafx.util.Pair;

import javax.inject.Inject;

/**
 * Implements Disposable because initialize registers this controller as the model's shutdown
 * disposable, and shutdownApp calls dispose on it before asking the lifecycle service to shut
 * down.
 */
public class Root implements Disposable {

	private static final Logger LOG = Logger.getLogger(Root.class.getName());
	private static final String HISTORY_DATA = "history.data";

	/**
	 * The injected services must be set before the FXML loader calls initialize, since initialize
	 * reads appModel, resource, componentLoader, backHandler and textFlowService right away.
	 */
	@Inject
	protected AppModel appModel;

	@Inject
	protected UIComponentLoader componentLoader;

	@Inject
	protected BackHandler backHandler;

	@Inject
	protected Resource resource;

	@Inject
	protected TextFlowService textFlowService;

	/**
	 * Filled by the FXML loader from matching fx:id values; initialize dereferences each of these
	 * nodes, so each one has to exist in the markup.
	 */
	@FXML
	private AnchorPane root;
	@FXML
	private StackPane container;
	@FXML
	private BorderPane splashContainer;
	@FXML
	private BorderPane drawer;
	@FXML
	private StackPane overlay;
	@FXML
	private StackPane drawerOverlay;
	@FXML
	private BorderPane content;
	@FXML
	private StackPane contentCenter;
	@FXML
	private HBox toolbar;
	@FXML
	private Button toolbarBack;
	@FXML
	private Button nearbyButton;
	@FXML
	private Label title2;
	@FXML
	private Label subtitle2;
	@FXML
	private VBox titleBox2;
	@FXML
	private HBox buttonBox;
	@FXML
	private Button searchButton;
	@FXML
	private Button textSizeButton;
	@FXML
	private Button languageButton;
	@FXML
	private Button menuButton;
	@FXML
	private StackPane toolbarStack;
	@FXML
	private HBox buttonBox2;
	@FXML
	private StackPane splashStack;
	@FXML
	private Button refreshButton;
	@FXML
	private Button bleButton;

	/**
	 * CSS pseudo-classes toggled at runtime: vertical and horizontal on content and splash in
	 * onOrientationChange, visible on the overlay while the gesture overlay shows, refreshing on
	 * the refresh button during its spin, and off on the Bluetooth button while the model has BLE
	 * turned off.
	 */
	private final PseudoClass vertical = PseudoClass.getPseudoClass("vertical");
	private final PseudoClass horizontal = PseudoClass.getPseudoClass("horizontal");
	private final PseudoClass visible = PseudoClass.getPseudoClass("visible");
	private final PseudoClass refreshing = PseudoClass.getPseudoClass("refreshing");
	private final PseudoClass bleOff = PseudoClass.getPseudoClass("off");

	/**
	 * Created only partway through initialize, so code that can run earlier (the layout-bounds
	 * listener, onOrientationChange) checks it for null first.
	 */
	private DrawerHandler drawerHandler;
	private GestureOverlay gestureOverlay;

	/**
	 * Looked up once in initialize; it stays null on platforms that offer no BrowserService, and
	 * is handed as is to the intro dialog content.
	 */
	private BrowserService browserService = null;

	/**
	 * Loaded once each in initialize; a non-null splash is also the guard that lets
	 * onOrientationChange restyle the screen.
	 */
	private UIComponent<Void, Void> splash;
	private UIComponent<Void, Void> menu;

	/**
	 * Page components cached after their first load through loadPage's setter lambdas and reused
	 * on later visits; page, place and tour are asked for content with the current item as the
	 * content parameter.
	 */
	private UIComponent<Void, Void> home;
	private UIComponent<IGuidePage, IGuidePage> page;
	private UIComponent<GuidePlace, GuidePlace> place;
	private UIComponent<GuideTour, GuideTour> tour;

	/**
	 * Cached like the fields above: handleNavigationChanges fills each through its loadPage setter
	 * lambda the first time its navigation type arrives.
	 */
	@SuppressWarnings("unused")
	private UIComponent<String, String> search;
	@SuppressWarnings("unused")
	private UIComponent<Void, Void> settings;
	@SuppressWarnings("unused")
	private UIComponent<Void, Void> opening;
	@SuppressWarnings("unused")
	private UIComponent<Void, String> objects;
	@SuppressWarnings("unused")
	private UIComponent<Void, String> artists;
	@SuppressWarnings("unused")
	private UIComponent<Void, Void> places;

	/**
	 * Created in initialize after the page setup; it is started by handleGuideChanges when the
	 * first guide arrives and disposed in dispose.
	 */
	private BLEHelper bleHelper;

	/**
	 * Listeners are kept in fields so the exact same instances can be passed to removeListener in
	 * dispose; a new lambda there would not match the registered one and nothing would be removed.
	 */
	private ChangeListener<Locale> localeListener = (obs, o, n) -> onLocaleChange(obs, o, n);
	private ChangeListener<Orientation> orientationListener = (obs, o, n) -> onOrientationChange(obs, o, n);
	private ChangeListener<Boolean> uiReadyListener = (obs, o, n) -> onUiReadyChange(obs, o, n);
	private ChangeListener<NavigationType> navigationListener = (obs, o, n) -> handleNavigationChanges(obs, o, n);
	private ChangeListener<Boolean> useBleChangeListener = (obs, o, n) -> handleUseBleChanges(obs, o, n);
	private ChangeListener<Boolean> devModeChangeListener = (obs, o, n) -> handleDevModeChanges(obs, o, n);
	private ChangeListener<Image> showImageChangeListener = (obs, o, n) -> handleShowImageChanges(obs, o, n);
	private ChangeListener<Node> showNodeChangeListener = (obs, o, n) -> handleShowNodeChanges(obs, o, n);
	private ChangeListener<String> titleListener = (obs, o, n) -> handleTitleChanges(obs, o, n);
	private ChangeListener<String> subtitleListener = (obs, o, n) -> handleSubtitleChanges(obs, o, n);
	private ChangeListener<Number> textChangeListener = (obs, o, n) -> handleTextSizeChanges(obs, o, n);
	private ChangeListener<Guide> guideListener = (obs, o, n) -> handleGuideChanges(obs, o, n);
	private ChangeListener<String> toastMessageListener = (obs, o, n) -> handleToastMessageChanges(obs, o, n);

	/**
	 * handleTextSizeChanges resizes the labels in this list, working on a copy of it.
	 */
	private final List<Labeled> labeledList = new ArrayList<>();
	/**
	 * Kept as a field so dispose can remove the same Runnable instance that initialize registers
	 * for RESUME events.
	 */
	private final Runnable onLifecycleResume = () -> {
	};

	/**
	 * Called by the FXML loader after injection. The order of steps matters: splash is loaded
	 * before the first onOrientationChange call, which needs it non-null; drawerHandler is created
	 * before the menu is loaded, because the menu's finish callback calls drawerHandler.init;
	 * bleHelper is created before handleGuideChanges may start it. Each model-driven handler is
	 * first called once with the current value and only then attached as a listener, so the UI
	 * starts from the model's present state.
	 */
	@FXML
	@SuppressWarnings("unused")
	public void initialize() {
		root.setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		// Any size change of the root closes the drawer instantly, with no animation; the null
		// check covers size changes that happen before drawerHandler is created further down.
		root.layoutBoundsProperty().addListener((obs, o, n) -> {
			if (drawerHandler != null) {
				drawerHandler.hide(Duration.ZERO);
			}
		});

		if (browserService == null) {
			// orElse(null) leaves the field null where the platform has no browser service.
			browserService = Services.get(BrowserService.class).orElse(null);
		}

		// Lets shutdownApp find this controller and dispose it before the app shuts down.
		appModel.setOnShutdownDisposable(this);
		appModel.setRootContainer(container);
		appModel.setSplashContainer(splashStack);

		// overlay
		overlay.managedProperty().bind(overlay.visibleProperty());
		// A hidden overlay takes no layout space because managed follows visible; sending it back
		// keeps it under the page content until the gesture overlay or a dialog brings it forward.
		overlay.toBack();
		appModel.setOverlayPane(overlay);

		// styling
		content.minWidthProperty().bind(container.widthProperty());
		// Content is pinned to the container's exact size by binding both min and max, so it
		// neither grows past nor shrinks below the container.
		content.maxWidthProperty().bind(container.widthProperty());
		content.minHeightProperty().bind(container.heightProperty());
		content.maxHeightProperty().bind(container.heightProperty());

		Services.get(DisplayService.class).ifPresent(ds -> {
			// Only on iOS devices that report a notch: the extra "x" style class on content and
			// drawer lets the stylesheet add room for the notch.
			if (Platform.isIOS() && ds.hasNotch()) {
				content.getStyleClass().add("x");
				drawer.getStyleClass().add("x");
			}
		});

		contentCenter.minWidthProperty().bind(content.widthProperty());
		contentCenter.maxWidthProperty().bind(content.widthProperty());
		// The page area gets the content height minus the toolbar stack; for example 800 of
		// content height with a 56 toolbar leaves 744 for pages, and the binding follows any
		// change to either height.
		contentCenter.minHeightProperty().bind(content.heightProperty().subtract(toolbarStack.heightProperty()));
		contentCenter.maxHeightProperty().bind(content.heightProperty().subtract(toolbarStack.heightProperty()));

		// The radius-50 circle is scaled down to the fixed 20 by 20 size, which gives the badge a
		// round shape.
		nearbyButton.setShape(new Circle(50));
		nearbyButton.setMinSize(20, 20);
		nearbyButton.setMaxSize(20, 20);
		nearbyButton.managedProperty().bind(nearbyButton.visibleProperty());
		Utils.addFontDataToNode(nearbyButton, 12, FontWeight.NORMAL, FontPosture.REGULAR);
		UIUtils.updateTextSize(nearbyButton, 0);
		// The badge shows only while the ordered nearby list has entries and displays its size,
		// such as "3" for three entries; both bindings are recomputed whenever any of the three
		// nearby collections changes.
		nearbyButton.visibleProperty().bind(Bindings.createBooleanBinding(() -> appModel.getNearbyObjectsOrdered().size() > 0, appModel.getNearbyObjects(), appModel.getNearbyBeaconEntries(), appModel.getNearbyObjectsToHide()));
		nearbyButton.textProperty().bind(Bindings.createStringBinding(() -> "" + appModel.getNearbyObjectsOrdered().size(), appModel.getNearbyObjects(), appModel.getNearbyBeaconEntries(), appModel.getNearbyObjectsToHide()));
		nearbyButton.setOnAction(e -> showNearbyDialog());

		// Both title labels drop out of layout when hidden, and their font data is set at base
		// sizes 14 and 12 so later text-size changes can scale from them.
		title2.managedProperty().bind(title2.visibleProperty());
		Utils.addFontDataToNode(title2, 14, FontWeight.NORMAL, FontPosture.REGULAR);
		UIUtils.updateTextSize(title2, 0);
		subtitle2.managedProperty().bind(subtitle2.visibleProperty());
		Utils.addFontDataToNode(subtitle2, 12, FontWeight.NORMAL, FontPosture.REGULAR);
		UIUtils.updateTextSize(subtitle2, 0);
		appModel.titleProperty().addListener(titleListener);
		appModel.subtitleProperty().addListener(subtitleListener);
		// Set after the listeners are attached so handleTitleChanges fills the label at once; the
		// subtitle starts empty.
		appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "home.title"));
		appModel.setSubtitle("");

		toolbarBack.managedProperty().bind(toolbarBack.visibleProperty());
		// The setVisible call is overridden by the binding on the next line, which shows the back
		// button only while history holds more than one entry; the HOME branch of
		// handleNavigationChanges later replaces this binding with one that also checks home
		// content.
		toolbarBack.setVisible(false);
		toolbarBack.visibleProperty().bind(Bindings.size(appModel.getHistory()).greaterThan(1));
		toolbarBack.setOnAction(this::handleBackButton);
		Utils.setSVGIcon(toolbarBack, "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z", ContentDisplay.LEFT, Colors.MENU_ICON_GREY, Direction.LEFT, Double.valueOf(1.5), Double.valueOf(1.5));

		titleBox2.managedProperty().bind(titleBox2.visibleProperty());
		buttonBox.managedProperty().bind(buttonBox.visibleProperty());
		buttonBox2.managedProperty().bind(buttonBox2.visibleProperty());

		// The refresh and Bluetooth button box appears only on the HOME screen. Its max width is
		// both button widths plus three spacings; for example 32 and 32 with spacing 5 give 79.
		buttonBox2.visibleProperty().bind(appModel.navigationProperty().isEqualTo(HsgNavigationType.HOME));
		buttonBox2.maxWidthProperty().bind(refreshButton.widthProperty().add(bleButton.widthProperty()).add(buttonBox2.getSpacing() * 3.0));

		// Refresh button
		refreshButton.setGraphic(null);
		// Any existing graphic is cleared first, so the graphic that gets rotated later is always
		// the SVG icon set on the next line.
		refreshButton.getStyleClass().add("refresh");
		Utils.setSVGIcon(refreshButton, "m 11.400391,-0.19921875 c -3.1838713,0 -5.468835,1.01677646 -7.2382816,2.43749995 C 2.71836,3.3974961 1.6332071,4.7995469 0.59960938,6.1445312 V 1.4003906 H -0.19921875 V 7.6992188 H 6.0996094 V 6.9003906 H 1.0234375 C 2.1170038,5.4797321 3.2250533,4.0151687 4.6621094,2.8613281 6.3176628,1.5320517 8.3842616,0.59960938 11.400391,0.59960938 c 5.984946,0 10.798828,4.81583502 10.798828,10.80078162 0,5.984946 -4.813882,10.798828 -10.798828,10.798828 -5.9849466,0 -10.80078163,-4.813882 -10.80078162,-10.798828 H -0.19921875 C -0.19921875,17.815444 4.9853369,23 11.400391,23 17.815444,23 23,17.815444 23,11.400391 23,4.9853369 17.815444,-0.19921875 11.400391,-0.19921875 Z", ContentDisplay.GRAPHIC_ONLY, Colors.MENU_ICON_GREY, 1.2, 1.2);
		refreshButton.setOnAction(e -> {
			// Consumed so the click does not travel on to parent handlers.
			e.consume();

			// Acts only on the HOME screen and only when home is a HomeHsg; otherwise the click
			// does nothing.
			if (HsgNavigationType.HOME == appModel.getNavigation() && home instanceof HomeHsg) {
				appModel.setToastMessage(null); // trigger change!
				appModel.setToastMessage(Utils.getTranslation(resource, appModel.getGuide(), "home.refresh"));
				// The button stays disabled for the whole spin, so repeated clicks cannot start
				// overlapping refreshes; focus moves to the toolbar because a disabled button
				// should not keep it.
				refreshButton.setDisable(true);
				toolbar.requestFocus();
				refreshButton.pseudoClassStateChanged(refreshing, true);
				RotateTransition transition = new RotateTransition(Duration.seconds(1), refreshButton.getGraphic());
				transition.setAutoReverse(false);
				transition.setCycleCount(1);
				// The refresh itself runs only after the one-second spin ends, then the angle and
				// style are reset and the button becomes clickable again.
				transition.setOnFinished(e2 -> {
					toolbar.requestFocus();
					refreshButton.getGraphic().setRotate(0);
					refreshButton.pseudoClassStateChanged(refreshing, false);

					((HomeHsg) home).triggerRefresh();

					refreshButton.setDisable(false);
				});
				// Starts from the graphic's current angle and turns by -360, one full
				// counter-clockwise turn; from 0 it ends at -360, and the finish handler puts it
				// back to 0.
				transition.setFromAngle(refreshButton.getGraphic().getRotate());
				transition.setByAngle(-360);
				transition.playFromStart();
			}
		});

		// Bluetooth button
		bleButton.setShape(new Circle(50));
		// The fixed 32 by 32 size scales the circle shape into a round button that holds the
		// beacon icon.
		bleButton.setMinSize(32, 32);
		bleButton.setMaxSize(32, 32);
		Utils.setBeaconIcon(bleButton, ContentDisplay.GRAPHIC_ONLY, Color.WHITE, 0d, 1.5, 1.5, 32d, 32d);
		// The second icon can only be layered on when the beacon graphic is a StackPane; otherwise
		// the button keeps the beacon icon alone.
		if (bleButton.getGraphic() instanceof StackPane) {
			Utils.addSVGIconToStack((StackPane) bleButton.getGraphic(), "m 11.4375,-0.01757813 c -6.3463352,-9.149e-5 -11.50009157,5.15366483 -11.5,11.50000013 -9.171e-5,6.346335 5.1536647,11.500091 11.5,11.5 6.346335,9.2e-5 11.500092,-5.153665 11.5,-11.5 9.2e-5,-6.3463355 -5.153665,-11.50009183 -11.5,-11.50000013 z m 0,0.85546875 c 2.454521,-3.546e-5 4.608687,0.96650928 6.408203,2.35937498 L 3.2773438,18.074219 C 1.8013143,16.247253 0.79293212,14.017005 0.79296875,11.482422 0.79288386,5.598597 5.5536752,0.8378058 11.4375,0.83789062 Z m 7.705078,3.37695318 c 1.795957,1.9052137 2.939494,4.4393111 2.939453,7.2675782 8.5e-5,5.883825 -4.760706,10.644616 -10.644531,10.644531 -2.7476211,4e-5 -5.1947013,-1.108586 -7.0820312,-2.814453 z", Colors.MENU_ICON_GREY, 1.3, 1.3, 0d);
		}
		// Sets the starting off state from the model; from then on handleUseBleChanges keeps it in
		// step.
		bleButton.pseudoClassStateChanged(bleOff, !appModel.isUseBle());
		bleButton.setOnAction(e -> {
			e.consume();

			// The toast key is chosen from the new value after the toggle: turning BLE on shows
			// "ble.on", turning it off shows "ble.off".
			appModel.setUseBle(!appModel.isUseBle());
			String messageIdentifier = appModel.isUseBle() ? "ble.on" : "ble.off";
			appModel.setToastMessage(Utils.getTranslation(resource, appModel.getGuide(), messageIdentifier));
		});
		appModel.useBleProperty().addListener(useBleChangeListener);

		// The three toolbar icons are drawn at 25 by 25 and the menu icon at 32 by 32, all in the
		// same grey.
		Utils.setSVGIcon(searchButton, 25, 25, "m 7.5996094,-0.19921875 c -2.4253151,0 -4.4003906,1.97312245 -4.4003906,4.39843755 0,1.0679886 0.4307252,2.0122995 1.0664062,2.7753906 L -0.0859375,11.419922 0.48632812,11.980469 4.8320312,7.5390625 C 5.5940692,8.1711038 6.5350304,8.5996094 7.5996094,8.5996094 10.024924,8.5996094 12,6.6245338 12,4.1992188 12,1.7739037 10.024924,-0.19921881 7.5996094,-0.19921875 Z m 0,0.79882813 c 1.992963,-5e-8 3.5996096,1.60664642 3.5996096,3.59960942 0,1.9929629 -1.6066466,3.6015625 -3.5996096,3.6015624 C 5.6066464,7.8007812 4,6.1921817 4,4.1992188 4,2.2062558 5.6066464,0.59960937 7.5996094,0.59960938 Z", Colors.MENU_ICON_GREY, 1.5, 1.5, -6d);
		Utils.setSVGIcon(textSizeButton, 25, 25, "M 8.3105469,-0.3984375 4.4570312,8.1640625 2.1992188,2.5234375 -0.171875,8.4511719 0.57226562,8.7480469 1.2714844,7 H 3.1289062 L 3.828125,8.7480469 4.4648438,8.4941406 5.0644531,8.7636719 6.3085938,6 h 3.8515622 l 1.171875,2.7558594 0.736328,-0.3125 z m -0.021484,1.9960937 1.53125,3.6015626 H 6.6679688 Z M 2.1992188,4.6777344 2.8085938,6.1992188 H 1.5917969 Z", Colors.MENU_ICON_GREY, 1.5, 1.5, -6d);
		Utils.setSVGIcon(languageButton, 25, 25, "m 5.4003906,-0.40039062 c -3.1985137,0 -5.80078122,2.60226752 -5.80078122,5.80078122 1.1e-7,3.1985137 2.60226762,5.7988284 5.80078122,5.7988284 0.024223,0 0.044206,-0.01337 0.068359,-0.01367 0.011648,2.97e-4 0.019547,0.01367 0.03125,0.01367 0.029396,0 0.049078,-0.0333 0.078125,-0.03516 3.1117606,-0.09963 5.621094,-2.6281108 5.621094,-5.7636714 0,-3.1355714 -2.5093184,-5.66601349 -5.621094,-5.76562498 -0.029028,-0.001856 -0.048747,-0.0351562 -0.078125,-0.0351562 -0.011695,0 -0.019609,0.0133748 -0.03125,0.0136719 -0.02415,-2.9744e-4 -0.044141,-0.0136719 -0.068359,-0.0136719 z m 0.070312,0.81445312 c 0.033884,4.9338e-4 0.061988,0.0183705 0.095703,0.0195313 0.1718766,0.0171562 0.3475726,0.077474 0.546875,0.27539063 C 6.33675,0.93089929 6.5640753,1.2834201 6.7578125,1.7382812 6.8193849,1.8828426 6.805019,2.1567368 6.859375,2.3203125 6.4039477,2.3896529 6.1208304,2.5 5.4003906,2.5 4.7843899,2.5 4.5601411,2.3984231 4.1347656,2.3457031 4.1911605,2.1740987 4.1779033,1.8892094 4.2421875,1.7382812 4.4359247,1.2834201 4.66325,0.93089929 4.8867188,0.70898438 5.0996688,0.49751505 5.2881974,0.4219061 5.4707031,0.4140625 Z M 3.9746094,0.6875 C 3.8142879,0.92619831 3.6336481,1.1257556 3.5058594,1.4257812 3.41337,1.6429303 3.4352545,2.0065243 3.359375,2.2519531 3.1838482,2.2126892 2.8266286,2.2153516 2.6875,2.1699219 2.3391614,2.0561787 2.1747279,1.9227488 1.9648438,1.7949219 2.5226493,1.2637451 3.2173381,0.91640058 3.9746094,0.6875 Z M 7.0546875,0.734375 C 7.7210066,0.97029813 8.3262734,1.3147533 8.828125,1.7910156 8.6025339,1.9216335 8.4118289,2.0573851 8.0742188,2.1699219 c -0.089912,0.029971 -0.332815,0.027168 -0.4375,0.054687 C 7.5627861,1.9880987 7.5835871,1.6357859 7.4941406,1.4257812 7.3744291,1.1447193 7.2028066,0.96191018 7.0546875,0.734375 Z M 9.3222656,2.4355469 C 9.876583,3.1684862 10.239663,4.0291722 10.320312,5 H 8.1289062 C 8.1028746,4.2420793 7.9178633,3.6484989 7.7734375,3 7.9154934,2.9641501 8.2032564,2.9706593 8.3261719,2.9296875 8.7980864,2.7723827 9.0480787,2.599096 9.3222656,2.4355469 Z M 1.4765625,2.4375 C 1.7385487,2.6031894 1.9687866,2.7766382 2.4375,2.9296875 2.6128114,2.986932 3.0058964,2.9806147 3.2207031,3.0273438 3.0797404,3.6687542 2.8967673,4.2525066 2.8710938,5 H 0.48046875 C 0.56103878,4.0301304 0.92318194,3.1700278 1.4765625,2.4375 Z M 6.9960938,3.0976562 C 7.1373227,3.7048415 7.3019543,4.2666126 7.3300781,5 H 3.6699219 c 0.027717,-0.7227764 0.190314,-1.2742906 0.328125,-1.875 0.4682802,0.059112 0.7493533,0.1757812 1.4023437,0.1757812 0.7524847,0 1.0922414,-0.1263774 1.5957032,-0.203125 z M 0.48046875,5.8007812 H 2.8710938 C 2.8975822,6.5719994 3.0835254,7.1784879 3.2324219,7.8359375 3.0312624,7.8750529 2.6539333,7.8677004 2.4882812,7.9160156 2.0196809,8.0526907 1.7658175,8.2198409 1.4863281,8.3769531 0.9270132,7.6419037 0.56161409,6.7766321 0.48046875,5.8007812 Z m 3.18945315,0 H 7.3300781 C 7.3006265,6.5687952 7.1330805,7.1652332 6.9804688,7.7929688 6.4709949,7.7216419 6.1251131,7.5996094 5.4003906,7.5996094 4.7448786,7.5996094 4.4729193,7.6993058 4.0117188,7.75 3.8646017,7.1319941 3.6987376,6.5522124 3.6699219,5.8007812 Z m 4.4589843,0 H 10.320312 C 10.238133,6.7890648 9.8664908,7.6659844 9.2949219,8.40625 9.0353756,8.255013 8.8379332,8.1035673 8.4082031,7.96875 8.259948,7.9222386 7.9318813,7.928476 7.7578125,7.8886719 7.9135504,7.2179426 8.1017306,6.5920093 8.1289062,5.8007812 Z M 5.4003906,8.4003906 c 0.6886429,0 0.9787743,0.1093975 1.4433594,0.1738282 C 6.7971086,8.7090328 6.8094804,8.9411927 6.7578125,9.0625 6.5640753,9.5173612 6.33675,9.869882 6.1132812,10.091797 c -0.1993024,0.197917 -0.3749984,0.258234 -0.546875,0.275391 -0.033715,0.0012 -0.061819,0.01904 -0.095703,0.01953 C 5.2881974,10.378875 5.0996688,10.303266 4.8867188,10.091797 4.66325,9.869882 4.4359247,9.5173612 4.2421875,9.0625 4.1861688,8.9309778 4.1985191,8.6805419 4.1484375,8.5332031 4.5684033,8.4883929 4.7829594,8.4003906 5.4003906,8.4003906 Z M 3.3710938,8.6132812 C 3.4422901,8.8376346 3.420591,9.1748048 3.5058594,9.375 3.6336481,9.6750256 3.8142879,9.874583 3.9746094,10.113281 3.2260536,9.8870151 2.5405057,9.5436315 1.9863281,9.0214844 2.2032859,8.9054624 2.3829012,8.7798407 2.7128906,8.6835938 2.8480214,8.6441806 3.2010933,8.6469041 3.3710938,8.6132812 Z m 4.2480468,0.052734 c 0.1395384,0.032824 0.4319306,0.029732 0.5488282,0.066406 0.3013717,0.094548 0.4250549,0.2020685 0.6191406,0.3066406 C 8.2927733,9.4988345 7.7048172,9.8362153 7.0546875,10.066406 7.2028066,9.8388711 7.3744291,9.6560619 7.4941406,9.375 7.5734974,9.1886842 7.55194,8.8733424 7.6191406,8.6660156 Z", Colors.MENU_ICON_GREY, 1.5, 1.5, -6d);
		Utils.setSVGIcon(menuButton, 32, 32, "M 0,-0.19921875 V 0.59960938 H 11.300781 V -0.19921875 Z M 0,4.1992188 V 5 H 11.300781 V 4.1992188 Z M 0,8.5996094 V 9.4003906 H 11.300781 V 8.5996094 Z", Colors.MENU_ICON_GREY, 1.5, 1.5, -6d);
		HBox.setMargin(menuButton, new Insets(0, 0, 0, 7));
		menuButton.setOnAction(this::handleMenuEvent);

		// Search opens the drawer if it is closed, then resets the menu to its top level before
		// the menu handles the search; nothing happens until the menu component has loaded.
		searchButton.setOnAction(e -> {
			if (menu != null) {
				if (!drawerHandler.isVisible()) {
					drawerHandler.toggle();
				}
				((Menu) menu).clearSubMenus();
				((Menu) menu).handleSearch(e);
			}
		});

		// Text size and language are handled by the menu component; these buttons only forward
		// their events while the menu exists.
		textSizeButton.setOnAction(e -> {
			if (menu != null) {
				((Menu) menu).handleTextSize(e);
			}
		});

		languageButton.setOnAction(e -> {
			if (menu != null) {
				((Menu) menu).handleLanguage(e);
			}
		});

		// The splash is loaded and initialized with null parameters but is not made the current
		// component, and its content is bound to fill the splash container exactly.
		loadPage(HsgComponents.SPLASH, null, true,
				null, false,
				v -> splash, component -> splash = component, (component, v, v1) -> {
					Pane splash = component.getContent(v);
					splashContainer.setCenter(splash);
					splash.minWidthProperty().bind(splashContainer.widthProperty());
					splash.maxWidthProperty().bind(splashContainer.widthProperty());
					splash.minHeightProperty().bind(splashContainer.heightProperty());
					splash.maxHeightProperty().bind(splashContainer.heightProperty());
				}
		);
		splashContainer.managedProperty().bind(splashContainer.visibleProperty());
		// The splash area is shown only while the model's uiReady flag is false, and
		// onUiReadyChange clears it once that flag turns true.
		splashContainer.visibleProperty().bind(appModel.uiReadyProperty().not());
		splashStack.managedProperty().bind(splashStack.visibleProperty());
		splashStack.visibleProperty().bind(appModel.uiReadyProperty().not());

		// Called once with VERTICAL before a listener is added, so the pseudo-classes are set even
		// on platforms without an orientation service; splash is already loaded here, so the guard
		// in onOrientationChange passes.
		onOrientationChange(null, null, Orientation.VERTICAL);
		Services.get(OrientationService.class).ifPresent(s -> s.orientationProperty().addListener(orientationListener));
		onLifecycleResume.run();
		Services.get(LifecycleService.class).ifPresent(lcs -> lcs.addListener(LifecycleEvent.RESUME, onLifecycleResume));

		drawer.toFront();
		// The drawer slides in from the right, with drawerOverlay as the layer behind it; drawer
		// is brought to the front first so it sits above the page content.
		drawerHandler = new DrawerHandler(drawer, drawerOverlay, DrawerHandler.Direction.RIGHT);
		drawerHandler.setOnShow(() -> handleDrawerEvent(true));
		drawerHandler.setOnHide(() -> handleDrawerEvent(false));
		appModel.setDrawerHandler(drawerHandler);

		gestureOverlay = new GestureOverlay(overlay);
		if (Platform.isIOS()) {
			// On iOS the gesture overlay gets extra top padding of 25.
			gestureOverlay.getStack().setPadding(new Insets(25, 10, 10, 10));
		}
		// Showing brings the overlay to the front; hiding sends it back and resets showImage to
		// null, so setting the same image again later still counts as a change and opens the
		// overlay.
		gestureOverlay.setOnShow(() -> {
			overlay.pseudoClassStateChanged(visible, true);
			overlay.toFront();
		});
		gestureOverlay.setOnHide(() -> {
			overlay.pseudoClassStateChanged(visible, false);
			appModel.setShowImage(null);
			overlay.toBack();
		});
		gestureOverlay.setCloseHandler(e -> {
			gestureOverlay.hide();
		});
		appModel.setGestureOverlay(gestureOverlay);

		drawerOverlay.managedProperty().bind(drawerOverlay.visibleProperty());

		// The menu is loaded and initialized, then handed to the drawer together with a width
		// binding on the container.
		loadPage(HsgComponents.MENU, null, true,
				null, false,
				v -> menu, component -> menu = component, (component, v, v1) ->
					drawerHandler.init(menu, container.widthProperty().subtract(0.0), -25.0, 1.0)
		);

		// As with the handlers below, the current value is applied once before the listener is
		// attached.
		onLocaleChange(resource.localeProperty(), null, resource.getLocale());
		resource.localeProperty().addListener(localeListener);
		appModel.navigationProperty().addListener(navigationListener);
		appModel.showImageProperty().addListener(showImageChangeListener);
		appModel.showNodeProperty().addListener(showNodeChangeListener);
		appModel.uiReadyProperty().addListener(uiReadyListener);
		extendBackHandling();
		handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
		appModel.textSizeProperty().addListener(textChangeListener);
		bleHelper = new BLEHelper(resource, appModel, componentLoader);
		// Only when a guide is already present; the null old value makes handleGuideChanges start
		// bleHelper.
		if (appModel.getGuide() != null) {
			handleGuideChanges(appModel.guideProperty(), null, appModel.getGuide());
		}
		appModel.guideProperty().addListener(guideListener);
		handleDevModeChanges(appModel.developerModeProperty(), null, appModel.isDeveloperMode());
		appModel.developerModeProperty().addListener(devModeChangeListener);
		handleToastMessageChanges(appModel.toastMessageProperty(), null, appModel.getToastMessage());
		appModel.toastMessageProperty().addListener(toastMessageListener);
	}

	/**
	 * Removes each listener held in a field, plus the lifecycle and orientation listeners, and
	 * disposes bleHelper; the null checks cover an injection that never happened.
	 */
	@Override
	public void dispose() {
		Services.get(LifecycleService.class).ifPresent(lcs -> lcs.removeListener(LifecycleEvent.RESUME, onLifecycleResume));
		Services.get(OrientationService.class).ifPresent(s -> s.orientationProperty().removeListener(orientationListener));
		if (resource != null) {
			resource.localeProperty().removeListener(localeListener);
		}
		if (appModel != null) {
			appModel.uiReadyProperty().removeListener(uiReadyListener);
			appModel.navigationProperty().removeListener(navigationListener);
			appModel.showImageProperty().removeListener(showImageChangeListener);
			appModel.showNodeProperty().removeListener(showNodeChangeListener);
			appModel.textSizeProperty().removeListener(textChangeListener);
			appModel.titleProperty().removeListener(titleListener);
			appModel.subtitleProperty().removeListener(subtitleListener);
			appModel.developerModeProperty().removeListener(devModeChangeListener);
			appModel.useBleProperty().removeListener(useBleChangeListener);
			appModel.toastMessageProperty().removeListener(toastMessageListener);
			appModel.guideProperty().removeListener(guideListener);
		}
		if (bleHelper != null) {
			bleHelper.dispose();
		}
	}

	/**
	 * Resets the menu to its top level before toggling, so the drawer opens or closes without
	 * stale sub-menus.
	 */
	@SuppressWarnings("unused")
	final void handleMenuEvent(Event e) {
		e.consume();
		if (menu != null) {
			((Menu) menu).clearSubMenus();
		}
		drawerHandler.toggle();
	}

	/**
	 * The toolbar back button closes an open drawer first; only when the drawer is closed does it
	 * hand the press to backHandler, which runs the pairs from extendBackHandling.
	 */
	final void handleBackButton(Event e) {
		e.consume();
		if (drawerHandler.isVisible()) {
			drawerHandler.hide();
		} else {
			backHandler.back();
		}
	}

	@SuppressWarnings("unused")
	private void handleDrawerEvent(boolean show) {
	}

	/**
	 * Builds a bottom-anchored nearby dialog that does not close on an overlay click, applies the
	 * current text size to all of its nodes, and shows it on the overlay pane. Any result other
	 * than OK, null included, marks each nearby object flagged true as hidden, without duplicates;
	 * for example flags {a: true, b: false} with nothing hidden yet leave [a] hidden. The hidden
	 * collection is a dependency of the badge bindings, so the badge count updates.
	 */
	@SuppressWarnings("unused")
	private void showNearbyDialog() {
		final SimpleDialog dialog = UIHelper.createDialog(appModel, false);

		dialog.setDialogBackground(Colors.DIALOG_BACKGROUND);
		dialog.setOverlayBackground(Colors.DIALOG_OVERLAY);
		dialog.setDialogPosition(Pos.BOTTOM_CENTER);
		dialog.setContent(UIHelper.createNearbyDialogContent(resource, appModel, dialog));
		dialog.getContent().setPrefWidth(Double.MAX_VALUE);
		dialog.getContent().setPrefHeight(Double.MAX_VALUE);
		dialog.setOverlayClose(false);
		// The dialog is shown on the overlay pane, which it brings forward, so closing it sends
		// the overlay back under the page content.
		dialog.setOnDialogClosed(e -> {
			overlay.toBack();
		});
		PlatformHelper.run(() -> {
			UIUtils.handleTextSizeChange(null, appModel.getTextSize(), UIUtils.getAllNodes(dialog.getContent(), true).toArray(new Node[0]));
			dialog.show(appModel.getOverlayPane());
			ButtonType result = (ButtonType) dialog.getResult();
			if (ButtonType.OK != result) {
				for (Map.Entry<String, Boolean> entry : appModel.getNearbyObjects().entrySet()) {
					if (entry.getValue() && !appModel.getNearbyObjectsToHide().contains(entry.getKey())) {
						appModel.getNearbyObjectsToHide().add(entry.getKey());
					}
				}
			}
		});
	}

	/**
	 * Each pair couples a test on the current state with the action to run on a back press in that
	 * state. They are added from the most transient UI (splash, gesture overlay, dialogs, snacks,
	 * drawer) through the home screen's inner state, then app shutdown and history navigation.
	 */
	private void extendBackHandling() {
		backHandler.setAllowBackHandlerForOverlay(true);
		backHandler.addAdditionalHandler(new Pair<>(this::isSplashContainerVisible, this::noOpNavigation)); // disable navigation on Splash
		backHandler.addAdditionalHandler(new Pair<>(this::isGestureOverlayVisible, this::hideGestureOverlay));
		backHandler.addAdditionalHandler(new Pair<>(Root::hasOpenDialogs, Root::closeOpenDialogs));
		backHandler.addAdditionalHandler(new Pair<>(Root::hasOpenSnacks, Root::closeOpenSnacks));
		backHandler.addAdditionalHandler(new Pair<>(this::isDrawerVisible, this::hideDrawer));
		backHandler.addAdditionalHandler(new Pair<>(this::isHomeContentShown, this::hideHomeContent));
		backHandler.addAdditionalHandler(new Pair<>(this::canScrollHomeToStart, this::scrollHomeToStart));
		backHandler.addAdditionalHandler(new Pair<>(this::isOnlyHomeInHistory, this::shutdownApp));
		backHandler.addAdditionalHandler(new Pair<>(this::hasHistoryToGoBack, this::goBackInHistory));
	}

	private Boolean isSplashContainerVisible(NavigationType type) {
		return splashContainer.isVisible();
	}

	private void noOpNavigation(NavigationType type) {
		// no-op
	}

	/**
	 * The gesture overlay is the full-screen image or node viewer; a back press just hides it.
	 */
	private Boolean isGestureOverlayVisible(NavigationType type) {
		return gestureOverlay.isVisible();
	}

	private void hideGestureOverlay(NavigationType type) {
		gestureOverlay.hide();
	}

	/**
	 * Back closes every open dialog at once, not just the topmost one; each close is handed to
	 * PlatformHelper.run.
	 */
	private static Boolean hasOpenDialogs(NavigationType type) {
		return !SimpleDialog.getOpenDialogs().isEmpty();
	}

	private static void closeOpenDialogs(NavigationType type) {
		for (SimpleDialog dialog : SimpleDialog.getOpenDialogs()) {
			PlatformHelper.run(dialog::close);
		}
	}

	/**
	 * Like dialogs, every open snack is hidden on one back press.
	 */
	private static Boolean hasOpenSnacks(NavigationType type) {
		return !Snack.getOpenSnacks().isEmpty();
	}

	private static void closeOpenSnacks(NavigationType type) {
		for (Snack snack : Snack.getOpenSnacks()) {
			PlatformHelper.run(snack::hide);
		}
	}

	private Boolean isDrawerVisible(NavigationType type) {
		return drawerHandler.isVisible();
	}

	private void hideDrawer(NavigationType type) {
		drawerHandler.hide();
	}

	/**
	 * True only on the HOME screen with a loaded home whose content panel is showing; the paired
	 * action hides that panel and leaves navigation unchanged.
	 */
	private Boolean isHomeContentShown(NavigationType type) {
		return HsgNavigationType.HOME == appModel.getNavigation() && home != null && ((HomeHsg) home).isContentVisible();
	}

	/**
	 * Casts without a check; the paired test has already confirmed that home is loaded and on
	 * screen.
	 */
	private void hideHomeContent(NavigationType type) {
		((HomeHsg) home).setContentVisible(false);
	}

	/**
	 * True when home's swipe pane is past its first pane; back then returns to the start, for
	 * example from index 2 to index 0.
	 */
	private Boolean canScrollHomeToStart(NavigationType type) {
		return HsgNavigationType.HOME == appModel.getNavigation() && home != null && ((HomeHsg) home).getSwipePane() != null && ((HomeHsg) home).getSwipePane().getIndex() > 0;
	}

	private void scrollHomeToStart(NavigationType type) {
		((HomeHsg) home).getSwipePane().setIndex(0);
	}

	/**
	 * True only when history holds exactly one entry, that entry is a History and its navigation
	 * is HOME; any other first entry type gives false.
	 */
	private Boolean isOnlyHomeInHistory(NavigationType type) {
		if (appModel.getHistory().size() == 1
				&& History.class.isAssignableFrom(appModel.getHistory().get(0).getClass())
				&& ((History) appModel.getHistory().get(0)).getNavigation() == HsgNavigationType.HOME) {
			return true;
		}
		return false;
	}

	/**
	 * Disposes the registered shutdown disposable (this controller, set in initialize) and then
	 * asks the lifecycle service, if present, to shut the app down.
	 */
	private void shutdownApp(NavigationType type) {
		Disposable disposable = appModel.getOnShutdownDisposable();
		if (disposable != null) {
			disposable.dispose();
		}
		Services.get(LifecycleService.class).ifPresent(LifecycleService::shutdown);
	}

	/**
	 * More than one entry means there is a previous page to return to.
	 */
	private Boolean hasHistoryToGoBack(NavigationType type) {
		return appModel.getHistory().size() > 1;
	}

	/**
	 * Acts only when the last two entries are both History objects. The current entry is removed,
	 * and so is the previous one unless it is HOME, because navigating to it adds a fresh entry.
	 * For example [HOME, PLACE p, PAGE x] becomes [HOME] and then, through the navigation
	 * listener, [HOME, PLACE p]; [HOME, PAGE x] keeps HOME, and the HOME branch clears the history
	 * and adds HOME again.
	 */
	private void goBackInHistory(NavigationType type) {
		int size = appModel.getHistory().size();
		Object last = appModel.getHistory().get(size - 1);
		Object previous = appModel.getHistory().get(size - 2);
		if ((last instanceof History) && (previous instanceof History)) {
			History h = (History) previous;

			appModel.getHistory().remove(size - 1);
			if (HsgNavigationType.HOME != h.getNavigation()) {
				appModel.getHistory().remove(size - 2);
			}
			executeHistoryBasedNavigation(h);
		}
	}

	/**
	 * Restores the item a page shows from the entry's init parameter (tour, place or page) before
	 * setting navigation, so the navigation listener reads the restored item. Other navigation
	 * types only set navigation.
	 */
	private void executeHistoryBasedNavigation(History h) {
		if (h.getNavigation() instanceof HsgNavigationType) {
			switch ((HsgNavigationType) h.getNavigation()) {
				case TOUR:
					appModel.setCurrentTour((GuideTour) h.getInitParameter());
					break;
				case PLACE:
					appModel.setCurrentPlace((GuidePlace) h.getInitParameter());
					break;
				case PAGE:
				case OBJECT:
				case ARTIST:
					appModel.setCurrentPage((IGuidePage) h.getInitParameter());
					break;
			}
		}
		appModel.setNavigation(h.getNavigation());
	}

	final void onLocaleChange(ObservableValue<? extends Locale> obs, Locale o, Locale n) {
	}

	/**
	 * Skips null values and runs only once the splash exists. It restyles content and splash for
	 * the new orientation, closes the drawer instantly and sets it up again against the container
	 * width, and then rebuilds the current page.
	 */
	final void onOrientationChange(ObservableValue<? extends Orientation> obs, Orientation o, Orientation n) {
		if (n != null && splash != null) {
			content.pseudoClassStateChanged(vertical, Orientation.VERTICAL == n);
			content.pseudoClassStateChanged(horizontal, Orientation.HORIZONTAL == n);
			content.requestLayout();

			splash.getContent(null).pseudoClassStateChanged(vertical, Orientation.VERTICAL == n);
			splash.getContent(null).pseudoClassStateChanged(horizontal, Orientation.HORIZONTAL == n);
			if (splash.getContent(null).isVisible()) {
				splash.getContent(null).requestLayout();
			}

			if (drawerHandler != null && menu != null) {
				drawerHandler.hide(Duration.ZERO);
				drawerHandler.init(menu, container.widthProperty().subtract(0.0), -25.0, 1.0);
			}

			reInitUIOnOrientationChange();
		}
	}

	/**
	 * Clearing the hidden nearby set brings previously dismissed objects back into the badge
	 * count. After a 50 ms delay the last history entry, read when the delay fires, is rebuilt.
	 * Clearing contentCenter first leaves setNewPageContent with no outgoing node, so the old page
	 * is neither disposed nor disabled.
	 */
	final void reInitUIOnOrientationChange() {
		appModel.getNearbyObjectsToHide().clear();
		if (!appModel.getHistory().isEmpty()) {
			// The delayed task runs only if history had entries when it was scheduled, and it acts
			// only when the last entry is a History.
			Utils.executeDelayed(50, () -> {
				Object o = appModel.getHistory().get(appModel.getHistory().size() - 1);

				if (o instanceof History) {
					contentCenter.getChildren().clear();

					History h = (History) o;
					setNewPageContent(h.getComponent(), h.getContentParameter(), h.getInitParameter());
				}
			});
		}
	}

	/**
	 * Acts only when uiReady becomes true: it snaps the drawer to its hidden spot, navigates to
	 * HOME, removes the splash content, restores the stacking order with the drawer on top, and
	 * offers the intro dialog.
	 */
	final void onUiReadyChange(ObservableValue<? extends Boolean> obs, Boolean o, Boolean n) {
		if (n != null && n) {
			drawerHandler.setToHidePosition();
			appModel.setNavigation(HsgNavigationType.HOME);
			splashContainer.setCenter(null);
			splashContainer.getChildren().clear();
			splashStack.toBack();
			overlay.toBack();
			drawer.toFront();

			showIntroDialog();
		}
	}

	@SuppressWarnings("unused")
	private void showFakeBeaconNearby() {
		String pseudoBeacon = UUID.randomUUID().toString() + ":12345:54321";

		appModel.getNearbyObjects().put(appModel.getGuide().getObjects().get(0).getId(), true);
		appModel.getGuide().getObjects().get(0).getBeacons().add(pseudoBeacon);
		appModel.getBeaconEntryMap().put(pseudoBeacon, new BeaconEntry(System.currentTimeMillis(), pseudoBeacon, Proximity.NEAR));

		componentLoader.<Void, Pair<Proximity, GuideObjectPage>>loadUI(HsgComponents.BLE_NEARBY).ifPresent(bleNearby -> {
			Pane pane = bleNearby.getContent(null);

			bleNearby.initialize(new Pair<>(Proximity.NEAR, appModel.getGuide().getObjects().get(0)));

			Snack snack = new Snack.Builder().content(pane).build();

			((BLENearby) bleNearby).setOnCloseHandler(e -> {
				e.consume();
				snack.hide();
			});

			snack.show(appModel.getRootContainer());
		});
	}

	/**
	 * Runs only when the model's showIntro flag is set and the guide has a page with id
	 * "page-intro"; the flag is cleared before the dialog is built, so the intro is offered once.
	 * A guide must be loaded by then, because getGuide is dereferenced directly.
	 */
	private void showIntroDialog() {
		if (appModel.isShowIntro()) {
			GuidePage introPage = appModel.getGuide().getPage("page-intro");
			if (introPage != null) {
				appModel.setShowIntro(false);

				final SimpleDialog dialog = UIHelper.createDialog(appModel, false);

				dialog.setDialogBackground(Colors.DIALOG_BACKGROUND);
				dialog.setOverlayBackground(Colors.DIALOG_OVERLAY);
				dialog.setDialogPosition(Pos.BOTTOM_CENTER);
				dialog.setContent(UIHelper.createIntroDialogContent(resource, appModel, browserService, textFlowService, dialog, introPage));
				dialog.getContent().setPrefWidth(Double.MAX_VALUE);
				dialog.getContent().setPrefHeight(Double.MAX_VALUE);
				dialog.setOverlayClose(false);
				dialog.setOnDialogClosed(e -> {
					overlay.toBack();
				});
				// The text size is applied to every node of the dialog content before it is shown
				// on the overlay pane.
				PlatformHelper.run(() -> {
					UIUtils.handleTextSizeChange(null, appModel.getTextSize(), UIUtils.getAllNodes(dialog.getContent(), true).toArray(new Node[0]));
					dialog.show(appModel.getOverlayPane());
					ButtonType result = (ButtonType) dialog.getResult();
					if (ButtonType.OK == result) {
					}
				});
			}
		}
	}

	/**
	 * The new value is cast to Integer, so the text-size property has to hold Integer values; a
	 * different Number subtype would throw ClassCastException.
	 */
	@SuppressWarnings("unused")
	final void handleTextSizeChanges(ObservableValue<? extends Number> obs, Number o, Number n) {
		List<Labeled> fullList = new ArrayList<>(labeledList);

		UIUtils.handleTextSizeChange(null, (Integer) n, fullList.toArray(new Labeled[0]));
	}

	/**
	 * Loads a component once and caches it: getter reads the cache field and setter stores into
	 * it, and getter is read again after loading, so setter must write what getter returns. A
	 * fresh component's content is tagged with it so setNewPageContent can later find the
	 * component from the outgoing pane. A failed load only logs a warning. Otherwise it optionally
	 * initializes, runs onFinished and marks the component current. Navigation pages pass init
	 * false because setNewPageContent initializes them after the switch.
	 */
	private <T, U> void loadPage(HsgComponents type, T contentParam, boolean init, U initParam, boolean setCurrent, SingleFunction<Void, UIComponent<T, U>> getter, SingleAcceptor<UIComponent<T, U>> setter, TriAcceptor<UIComponent<T, U>, T, U> onFinished) {
		if (type != null && getter != null) {
			UIComponent<T, U> component = getter.apply(null);
			if (component == null) {
				componentLoader.<T, U>loadUI(type).ifPresent(c -> {
					Utils.setUiComponent(c, c.getContent(contentParam));
					if (setter != null) {
						setter.accept(c);
					}
				});
			}
			component = getter.apply(null);
			if (component == null) {
				LOG.warning("The requested component could not be loaded: " + type);
			} else {
				if (init) {
					component.initialize(initParam);
				}
				if (onFinished != null) {
					onFinished.accept(component, contentParam, initParam);
				}
				if (setCurrent) {
					appModel.setCurrentComponent(component);
				}
			}
		} else {
			LOG.severe("No type or getter-function specified! Aborting.");
		}
	}

	/**
	 * True when the given pane is already a child of the page area; navigation uses it to spot a
	 * repeat visit to the page on screen.
	 */
	private boolean checkPageContent(Pane page) {
		return contentCenter.getChildren().contains(page);
	}

	/**
	 * Animates the page area from its first child to the component's content over 250 ms. In the
	 * transition callback the outgoing pane's component is disposed if it is Disposable and
	 * disabled if it implements Disable; only then is the incoming component initialized, and
	 * onDone runs last.
	 */
	private <T, U> void setNewPageContent(UIComponent<T, U> component, T contentParam, U initParam, Runnable onDone) {
		Pane page = component.getContent(contentParam);

		Node out = null;
		if (!contentCenter.getChildren().isEmpty()) {
			out = contentCenter.getChildren().get(0);
		}

		Transition transition = Utils.createPageChangeTransition(true, true, false, Duration.millis(250), contentCenter, out, page, (o, n) -> {
			if (o != null && o instanceof Pane) {
				UIComponent<?, ?> c = Utils.getUiComponent((Pane) o);
				if (c instanceof Disposable) {
					LOG.info("DISPOSE component " + c);
					((Disposable) c).dispose();
				}
				if (c instanceof Disable) {
					LOG.info("DISABLE component " + c);
					((Disable) c).disable(true);
				}
			}

			component.initialize(initParam);
			if (onDone != null) {
				onDone.run();
			}
		});

		transition.playFromStart();
	}

	/**
	 * Three-argument form, used as the loadPage finish callback for most pages; it passes no
	 * completion action.
	 */
	final <T, U> void setNewPageContent(UIComponent<T, U> component, T contentParam, U initParam) {
		setNewPageContent(component, contentParam, initParam, null);
	}

	/**
	 * Snapshots the navigation type with the component's current content and init parameters, so a
	 * later back press can rebuild the same page.
	 */
	private <T, U> History<T, U> createHistory(NavigationType navigation, UIComponent<T, U> component) {
		return new History<>(navigation, component, component.getContentParameter(), component.getInitParameter());
	}

	/**
	 * NONE only closes the drawer and SPLASH is ignored; unknown types are logged. For each page
	 * type, if the same page is already on screen (for place and page, also with the same item by
	 * reference), it only scrolls to the top and returns without touching history. Otherwise it
	 * loads and animates in the page, closes the drawer and appends a History entry.
	 */
	final void handleNavigationChanges(ObservableValue<? extends NavigationType> obs, NavigationType o, NavigationType n) {
		History history = null;
		if (n instanceof DefaultNavigationType && DefaultNavigationType.NONE == n) {
			LOG.info("Received NavigationType: " + n);

			if (drawerHandler.isVisible()) {
				drawerHandler.hide();
			}
		} else if (n instanceof HsgNavigationType) {
			LOG.info("Received NavigationType: " + n);

			HsgNavigationType nav = (HsgNavigationType) n;
			switch (nav) {
				case SPLASH:
					return;
				case HOME:
					// Read before loading, because the completion action runs only after the page
					// transition and would otherwise see later model values.
					GuideTour currentTour = appModel.getCurrentTour();
					Integer showIndex = appModel.getShowSwipeIndex();

					if (home != null && checkPageContent(home.getContent(null))) {
						scrollToTop(home.getContent(null));
						return;
					}

					loadPage(HsgComponents.HOME, null, false, null, true,
							v -> home, component -> home = component, (component, contentParam, initParam) ->
								setNewPageContent(component, contentParam, initParam, () -> {
									// Opens the current tour's inner swipe pane at the stored
									// index when that index fits; for example index 2 with 5 panes
									// selects the third pane, while with 2 panes it is skipped.
									// The index is cleared either way, and the tour is cleared too
									// when no index was given.
									if (currentTour != null && showIndex != null && showIndex > -1) {
										for (SwipePanePlaceholder<?> placeholder : ((HomeHsg) home).getSwipePane().getPanes()) {
											if (placeholder.getData() == currentTour) {
												SwipePane childSwipe = ((HomeHsgContent) placeholder.getController()).getSwipePane();
												if (showIndex < childSwipe.getPanes().size()) {
													childSwipe.setIndex(showIndex);
												}
											}
										}
										appModel.setShowSwipeIndex(null);
									} else {
										appModel.setCurrentTour(null);
										appModel.setShowSwipeIndex(null);
									}
								})
					);
					// HOME starts a new history: the list is cleared here, and the new HOME entry
					// is added at the end of this method.
					history = createHistory(n, home);

					appModel.getHistory().clear();

					// Replaces the startup binding: on HOME the back button also shows while
					// home's content panel is open, and that binding watches both the history list
					// and the panel's flag. It casts home to HomeHsg.
					toolbarBack.visibleProperty().unbind();
					toolbarBack.visibleProperty().bind(Bindings.createBooleanBinding(() -> {
								boolean hasHistory = appModel.getHistory().size() > 1;
								boolean contentVisible = ((HomeHsg) home).isContentVisible();
								return hasHistory || contentVisible;
							}, appModel.getHistory(), ((HomeHsg) home).contentVisible()
					));

					break;

				case TOUR:
					loadPage(HsgComponents.TOUR, appModel.getCurrentTour(), false,
							appModel.getCurrentTour(), true,
							v -> tour, component -> tour = component, this::setNewPageContent
					);

					history = createHistory(n, tour);
					break;

				case PLACE:
					if (place != null && checkPageContent(place.getContent(appModel.getCurrentPlace())) && place.getContentParameter() == appModel.getCurrentPlace()) {
						scrollToTop(place.getContent(appModel.getCurrentPlace()));
						return;
					}

					loadPage(HsgComponents.PLACE, appModel.getCurrentPlace(), false,
							appModel.getCurrentPlace(), true,
							v -> place, component -> place = component, this::setNewPageContent
					);

					history = createHistory(n, place);
					break;

				case ARTIST:
				case OBJECT:
				case PAGE:
					if (page != null && checkPageContent(page.getContent(appModel.getCurrentPage())) && page.getContentParameter() == appModel.getCurrentPage()) {
						scrollToTop(page.getContent(appModel.getCurrentPage()));
						return;
					}

					loadPage(HsgComponents.PAGE, appModel.getCurrentPage(), false,
							appModel.getCurrentPage(), true,
							v -> page, component -> page = component, this::setNewPageContent
					);

					history = createHistory(n, page);
					break;

				case SETTINGS:
					if (settings != null && checkPageContent(settings.getContent(null))) {
						scrollToTop(settings.getContent(null));
						return;
					}

					loadPage(HsgComponents.SETTINGS, null, false,
							null, true,
							v -> settings, component -> settings = component, this::setNewPageContent
					);

					history = createHistory(n, settings);
					break;

				case SEARCH:
					if (search != null && checkPageContent(search.getContent(appModel.getSearchFor()))) {
						scrollToTop(search.getContent(appModel.getSearchFor()));
						return;
					}

					loadPage(HsgComponents.SEARCH, appModel.getSearchFor(), false,
							appModel.getSearchFor(), true,
							v -> search, component -> search = component, this::setNewPageContent
					);

					history = createHistory(n, search);
					break;

				case OPENING:
					if (opening != null && checkPageContent(opening.getContent(null))) {
						scrollToTop(opening.getContent(null));
						return;
					}

					loadPage(HsgComponents.OPENING, null, false,
							null, true,
							v -> opening, component -> opening = component, this::setNewPageContent
					);

					history = createHistory(n, opening);
					break;

				case OBJECTS:
					if (objects != null && checkPageContent(objects.getContent(null))) {
						scrollToTop(objects.getContent(null));
						return;
					}

					loadPage(HsgComponents.OBJECTS, null, false,
							null, true,
							v -> objects, component -> objects = component, this::setNewPageContent
					);

					history = createHistory(n, objects);
					break;

				case ARTISTS:
					if (artists != null && checkPageContent(artists.getContent(null))) {
						scrollToTop(artists.getContent(null));
						return;
					}

					loadPage(HsgComponents.ARTISTS, null, false,
							null, true,
							v -> artists, component -> artists = component, this::setNewPageContent
					);

					history = createHistory(n, artists);
					break;

				case PLACES:
					if (places != null && checkPageContent(places.getContent(null))) {
						scrollToTop(places.getContent(null));
						return;
					}

					loadPage(HsgComponents.PLACES, null, false,
							null, true,
							v -> places, component -> places = component, this::setNewPageContent
					);

					history = createHistory(n, places);
					break;
			}

			// Every page switch that reaches this point closes an open drawer.
			if (drawerHandler.isVisible()) {
				drawerHandler.hide();
			}

			// If an equal entry is already in history, the stored one is kept and moved to the end
			// rather than added twice; for example [HOME, PAGE b, PLACE a] after visiting PAGE b
			// again becomes [HOME, PLACE a, PAGE b].
			if (appModel.getHistory().contains(history)) {
				for (int i = 0; i < appModel.getHistory().size(); i++) {
					if (appModel.getHistory().get(i) instanceof History) {
						History h = (History) appModel.getHistory().get(i);
						if (h.equals(history)) {
							history = h; // to keep the content and init param!
							appModel.getHistory().remove(i);
							break;
						}
					}
				}
			}

			// The entry is appended only when the call came with an observable or an old value; a
			// call with both null leaves history unchanged.
			if (obs != null || o != null) {
				appModel.getHistory().add(history);
			}
		} else {
			LOG.severe("Unknown NavigationType: " + n);
		}
	}

	/**
	 * Animates every ScrollPane inside the page to the top over 250 ms with easing, then sets the
	 * value to exactly 0 at the end. While the drawer is open the start waits for the drawer's
	 * duration plus 50 ms; for example a 300 ms drawer gives a 350 ms delay.
	 */
	private void scrollToTop(Pane parent) {
		for (Node node : parent.lookupAll(".scroll-pane")) {
			Timeline tl = new Timeline(new KeyFrame(Duration.millis(250), new KeyValue(((ScrollPane) node).vvalueProperty(), 0.0, Interpolator.EASE_BOTH)));
			tl.setOnFinished(e -> ((ScrollPane) node).setVvalue(0.0));

			if (drawerHandler.isVisible()) {
				tl.setDelay(drawerHandler.getDuration().add(Duration.millis(50)));
			}

			tl.playFromStart();
		}
	}

	/**
	 * A null value is ignored, which is how the gesture overlay's reset on hide stays silent. The
	 * image sits in a stack as wide as the overlay, and the image keeps its aspect ratio while
	 * fitting that width.
	 */
	final void handleShowImageChanges(ObservableValue<? extends Image> obs, Image o, Image n) {
		if (n != null) {
			StackPane stack = new StackPane();
			DoubleBinding binding = Utils.createDoubleBinding(overlay);
			stack.minWidthProperty().bind(binding);
			stack.maxWidthProperty().bind(binding);

			ImageView iv = new ImageView(n);
			iv.setPreserveRatio(true);
			DoubleBinding binding2 = Utils.createDoubleBinding(stack);
			iv.fitWidthProperty().bind(binding2);
			stack.getChildren().add(iv);

			gestureOverlay.show(stack);
		}
	}

	/**
	 * Regions are pinned to the overlay's width. Nodes listed under the "zoomable.nodes" property
	 * are scaled by the inverse of the overlay's zoom so they keep their on-screen size; at zoom 2
	 * their scale becomes 0.5.
	 */
	@SuppressWarnings("unchecked")
	final void handleShowNodeChanges(ObservableValue<? extends Node> obs, Node o, Node n) {
		if (n != null) {
			if (n instanceof Region) {
				DoubleBinding binding = Utils.createDoubleBinding(overlay);
				((Region) n).minWidthProperty().bind(binding);
				((Region) n).maxWidthProperty().bind(binding);
			}

			Object obj = n.getProperties().get("zoomable.nodes");
			if (obj != null && obj instanceof List) {
				for (Node node : (List<Node>) obj) {
					node.scaleXProperty().bind(Bindings.divide(1.0, gestureOverlay.currentScaleProperty()));
					node.scaleYProperty().bind(Bindings.divide(1.0, gestureOverlay.currentScaleProperty()));
				}
			}

			gestureOverlay.show(n);
		}
	}

	/**
	 * The title is shown in upper case using the resource locale; null shows as empty text.
	 */
	@SuppressWarnings("unused")
	final void handleTitleChanges(ObservableValue<? extends String> obs, String o, String n) {
		title2.setText(n == null ? "" : n.toUpperCase(resource.getLocale()));
	}

	@SuppressWarnings("unused")
	final void handleSubtitleChanges(ObservableValue<? extends String> obs, String o, String n) {
		subtitle2.setText(n == null ? "" : n.toUpperCase(resource.getLocale()));
		subtitle2.setVisible(n != null && !n.isEmpty());
		subtitle2.setVisible(false);
	}

	/**
	 * A null new guide is ignored. Any new guide clears the thumbnail store; switching from one
	 * guide to another goes back to HOME, while the first guide (old value null) starts bleHelper
	 * once.
	 */
	final void handleGuideChanges(ObservableValue<? extends Guide> obs, Guide o, Guide n) {
		if (n != null) {
			UIHelper.clearThumbnailStore();

			if (o != null) {
				appModel.setNavigation(HsgNavigationType.HOME);
			}
			if (o == null && bleHelper != null) {
				bleHelper.init();
			}
		}
	}

	/**
	 * Marks the toolbar with the "dev" style class while developer mode is on and removes it
	 * otherwise.
	 */
	@SuppressWarnings("unused")
	final void handleDevModeChanges(ObservableValue<? extends Boolean> obs, Boolean o, Boolean n) {
		if (n != null && n) {
			toolbar.getStyleClass().add("dev");
		} else {
			toolbar.getStyleClass().remove("dev");
		}
	}

	/**
	 * Reads the model's current value rather than the new value passed in, so it also works when
	 * called directly.
	 */
	@SuppressWarnings("unused")
	final void handleUseBleChanges(ObservableValue<? extends Boolean> obs, Boolean o, Boolean n) {
		bleButton.pseudoClassStateChanged(bleOff, !appModel.isUseBle());
	}

	/**
	 * Null or empty messages show nothing; this is why the refresh button sets the message to null
	 * first, so the same text set again still counts as a change and shows a toast.
	 */
	@SuppressWarnings("unused")
	final void handleToastMessageChanges(ObservableValue<? extends String> obs, String o, String n) {
		if (n != null && !n.isEmpty()) {
			Utils.showToast(appModel, n, false);
		}
	}

}
