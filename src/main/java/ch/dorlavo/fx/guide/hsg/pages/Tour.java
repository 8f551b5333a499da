/*
 * Shows a guided tour screen with the tour's title and description at the top, a start control
 * that opens the tour's first object page, and a horizontal swipe strip of the objects' full
 * images that a background timer advances on its own. getContent builds the node tree once, and
 * initialize fills it. initialize first tears down any earlier timer and listeners through
 * dispose, then looks up the platform services, starts the timer, applies the current text size,
 * registers listeners on the model and resource, and builds the content. The three node lists
 * collect every label and text whose font follows the app's text-size setting.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.GuidePageUIHelper;
import ch.dorlavo.fx.guide.hsg.utils.HsgComponents;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectReference;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.ui.util.PlatformHelper;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BrowserService;
import com.gluonhq.charm.down.plugins.OrientationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

import javax.inject.Inject;

public class Tour implements UIComponent<GuideTour, GuideTour>, Disposable {

	/**
	 * Milliseconds between automatic swipes, and also the delay before the first one, so a freshly
	 * shown tour first advances after three seconds.
	 */
	private static final long TIMER_INTERVAL = 3000;

	@Inject
	private AppModel appModel;
	@Inject
	private Resource resource;
	@Inject
	private UIComponentLoader loader;
	@Inject
	private TextFlowService textFlowService;

	private AnchorPane root;
	private VBox topBox;

	private VBox bottomBox;

	private VBox outer;
	private VBox box;

	private ScrollPane scroll;

	/**
	 * Created by the first initialize call and reused afterwards, so the services and text-size
	 * trigger are wired into it only once.
	 */
	private GuidePageUIHelper<IGuidePage> helper = null;

	/**
	 * Null when the platform offers no browser service; looked up once, in initialize.
	 */
	private BrowserService browserService = null;

	/**
	 * Null when the platform offers no orientation service; looked up once, in initialize.
	 */
	private OrientationService orientationService = null;

	/**
	 * The tour being shown; both component parameters are read from it, and getContent and
	 * initialize overwrite it.
	 */
	private final ObjectProperty<GuideTour> page = new SimpleObjectProperty<GuideTour>(null);

	private ChangeListener<Number> textChangeListener = (value, oldSize, newSize) -> {
		handleTextSizeChanges(value, oldSize, newSize);
	};

	private ChangeListener<Locale> localeChangeListener = (value, oldLocale, newLocale) -> {
		handleLocaleChanges(value, oldLocale, newLocale);
	};

	private ChangeListener<Guide> guideListener = (value, oldGuide, newGuide) -> {
		handleGuideChanges(value, oldGuide, newGuide);
	};

	/**
	 * Labels outside the tour content, such as the start button's text, which survive guide
	 * changes; the next two lists hold content nodes that handleGuideChanges drops.
	 */
	private final List<Labeled> labeledList = new ArrayList<>();
	private final List<Labeled> contentLabeledList = new ArrayList<>();
	private final List<Text> contentTextList = new ArrayList<>();

	/**
	 * Non-null only between initialize and dispose. A new task is created whenever a timer is
	 * started, because a TimerTask can be scheduled only once.
	 */
	private Timer timer = null;
	private SwipeTimerTask timerTask = new SwipeTimerTask();

	@Override
	public GuideTour getContentParameter() {
		return page.get();
	}

	@Override
	public GuideTour getInitParameter() {
		return page.get();
	}

	@Override
	public Pane getContent(GuideTour parameter) {
		// Builds the node tree on first use only; later calls just swap the parameter and return
		// the same root.
		this.page.set(parameter);
		if (root == null) {
			buildUI();
		}
		return root;
	}

	@Override
	public void initialize(GuideTour parameter) {
		this.page.set(parameter);
		if (root == null) {
			buildUI();
		}

		// dispose runs before setup so that calling initialize again removes the earlier listeners
		// and timer instead of registering them twice.
		dispose();

		if (helper == null) {
			helper = new GuidePageUIHelper<IGuidePage>(resource, loader, appModel, textFlowService);
			helper.setTextSizeTrigger((fontSize) -> handleTextSizeChanges(null, null, fontSize));
		}
		if (browserService == null) {
			browserService = Services.get(BrowserService.class).orElse(null);
			helper.setBrowserService(browserService);
			// Replaces the trigger set just above, so the helper reports the model's property and
			// its current size rather than the size it was given.
			helper.setTextSizeTrigger((fontSize) -> handleTextSizeChanges(appModel.textSizeProperty(), null,
					appModel.getTextSize()));
		}
		if (orientationService == null) {
			orientationService = Services.get(OrientationService.class).orElse(null);
			helper.setOrientationService(orientationService);
		}
		if (timer == null) {
			// A daemon thread, so a running timer does not keep the application alive.
			timer = new Timer("timer", true);
			timerTask = new SwipeTimerTask();
			timer.scheduleAtFixedRate(timerTask, TIMER_INTERVAL, TIMER_INTERVAL);
		}

		GuideTour currentTour = page.get();

		if (currentTour != null) {
			appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "tour.title"));
			appModel.setSubtitle("");
		}

		// Applies the current size before the listener is attached, because addListener does not
		// fire for the value already held.
		handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());

		appModel.textSizeProperty().addListener(textChangeListener);
		resource.localeProperty().addListener(localeChangeListener);

		Guide guide = appModel.getGuide();

		if (guide != null) {
			// Clears content left from an earlier tour before buildContent fills the boxes again.
			handleGuideChanges(appModel.guideProperty(), null, guide);
		}

		appModel.guideProperty().addListener(guideListener);

		if (currentTour != null) {
			buildContent();
			Utils.adjustPadding(topBox, new Insets(10));
			Utils.adjustPadding(bottomBox, new Insets(10));
		}
	}

	@Override
	public void dispose() {
		if (timer != null) {
			// Detaching the pane first means a step already queued on the JavaFX thread reads null
			// and does nothing.
			timerTask.setSwipePane(null);
			timerTask = null;
			timer.cancel();
			timer.purge();
			timer = null;
		}
		labeledList.clear();
		contentLabeledList.clear();
		contentTextList.clear();

		appModel.textSizeProperty().removeListener(textChangeListener);
		resource.localeProperty().removeListener(localeChangeListener);
		appModel.guideProperty().removeListener(guideListener);
	}

	private void buildUI() {
		root = new AnchorPane();
		root.setPadding(new Insets(0));
		root.getStyleClass().add("tour");

		outer = new VBox(10);
		AnchorPane.setTopAnchor(outer, 0.0);
		AnchorPane.setRightAnchor(outer, 0.0);
		AnchorPane.setBottomAnchor(outer, 0.0);
		AnchorPane.setLeftAnchor(outer, 0.0);

		scroll = new ScrollPane();
		scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		scroll.setFitToHeight(true);
		scroll.setFitToWidth(true);
		VBox.setVgrow(scroll, Priority.ALWAYS);

		outer.getChildren().add(scroll);

		box = new VBox(10);
		box.getStyleClass().add("grey-box");
		// Keeps the content box 5 pixels narrower than the scroll pane; for example, a
		// 400-pixel-wide pane gives a 395-pixel box.
		box.minWidthProperty().bind(scroll.widthProperty().subtract(5));
		box.maxWidthProperty().bind(scroll.widthProperty().subtract(5));

		topBox = new VBox(10);
		topBox.setPadding(new Insets(10, 10, 0, 10));
		topBox.getStyleClass().add("grey-box");
		topBox.minWidthProperty().bind(box.widthProperty());
		topBox.maxWidthProperty().bind(box.widthProperty());
		VBox.setVgrow(topBox, Priority.ALWAYS);

		bottomBox = new VBox(10);
		bottomBox.getStyleClass().add("grey-box");
		bottomBox.minWidthProperty().bind(box.widthProperty());
		bottomBox.maxWidthProperty().bind(box.widthProperty());
		// The bottom box is shown only while it has children, and managed follows visible, so an
		// empty box takes no layout space.
		bottomBox.managedProperty().bind(bottomBox.visibleProperty());
		bottomBox.visibleProperty().bind(Bindings.isNotEmpty(bottomBox.getChildren()));

		box.getChildren().addAll(topBox, bottomBox);

		scroll.setContent(box);

		root.getChildren().add(outer);
	}

	/**
	 * newSize is cast, so it must be an Integer or null. Merging the three lists lets one call
	 * resize labels and texts alike.
	 */
	final void handleTextSizeChanges(ObservableValue<? extends Number> value, Number oldSize, Number newSize) {
		final Integer fontSize = (Integer) newSize;

		List<Node> fullList = new ArrayList<>(this.labeledList);
		fullList.addAll(contentLabeledList);
		fullList.addAll(contentTextList);

		UIUtils.handleTextSizeChange(null, fontSize, fullList.toArray(new Node[0]));
	}

	/**
	 * Left empty: a locale change leaves the shown text as it is.
	 */
	final void handleLocaleChanges(ObservableValue<? extends Locale> value, Locale oldLocale, Locale newLocale) {
	}

	/**
	 * Empties the content lists and both boxes, but not labeledList; nothing is rebuilt here,
	 * since buildContent does that during initialize.
	 */
	final void handleGuideChanges(ObservableValue<? extends Guide> value, Guide oldGuide, Guide newGuide) {
		contentLabeledList.clear();
		contentTextList.clear();
		topBox.getChildren().clear();
		bottomBox.getChildren().clear();
	}

	private void buildContent() {
		Guide guide = appModel.getGuide();
		if (guide == null || page.get() == null) {
			return;
		}

		GuideTour tour = page.get();

		if (tour != null) {
			Label label = new Label(tour.getTitle());
			label.getStyleClass().add("content-text-green");
			label.setWrapText(true);
			Utils.addFontDataToNode(label, 19, FontWeight.NORMAL, FontPosture.REGULAR);
			contentLabeledList.add(label);

			// Inserted at index 0 so the title stays above whatever the box already holds.
			topBox.getChildren().add(0, label);

			// The description follows the title, and its text nodes go into contentTextList so
			// they follow the text size.
			UIHelper.buildContent(appModel, browserService, textFlowService, null, topBox, tour.getDescription(),
					contentTextList);
		}

		// The start button and the image strip appear only when the tour references at least one
		// object.
		if (tour != null && tour.getObjects().size() > 0) {
			HBox startTour = UIHelper.createPseudoButton(Utils.getTranslation(resource, appModel.getGuide(), "tour.start"), labeledList, (event) -> {
				event.consume();
				// Only the first reference is used; if the guide has no object for its id, the
				// click does nothing.
				GuideObjectPage page = appModel.getGuide().getObject(tour.getObjects().get(0).getIdRef());
				if (page != null) {
					appModel.setCurrentTour(tour);
					appModel.setCurrentPage(page);
					appModel.setNavigation(HsgNavigationType.PAGE);
				}
			});

			topBox.getChildren().add(startTour);

			List<String> objectImages = new ArrayList<String>();
			for (GuideObjectReference ref : tour.getObjects()) {
				// References without an id, unknown objects, and objects without a non-empty full
				// image path are skipped, so the strip can hold fewer images than the tour has
				// objects.
				if (ref.getIdRef() == null) {
					continue;
				}

				GuideObjectPage object = guide.getObject(ref.getIdRef());
				if (object == null || object.getImage() == null || object.getImage().getFull() == null
						|| object.getImage().getFull().isEmpty()) {
					continue;
				}
				objectImages.add(object.getImage().getFull());
			}

			SwipePane swipePane = new SwipePane();
			swipePane.getStyleClass().add("grey-box");
			DoubleBinding binding = Utils.createDoubleBinding(bottomBox);
			swipePane.minWidthProperty().bind(binding);
			swipePane.maxWidthProperty().bind(binding);
			swipePane.setBackVisible(false);
			swipePane.setCirclesVisible(false);
			swipePane.setCloseVisible(false);
			swipePane.setProgressVisible(false);
			swipePane.setLoadRestrictionType(SwipePane.LoadRestrictionType.FIVE);
			swipePane.setOrientation(Orientation.HORIZONTAL);

			// Hands the new pane to the running timer task so it starts auto-advancing it.
			timerTask.setSwipePane(swipePane);

			bottomBox.getChildren().add(swipePane);

			// Runs once per loaded image; each image becomes a placeholder page appended to the
			// swipe pane in that order.
			Utils.startImageTask(objectImages, false, (iv) -> {

				SwipePanePlaceholder<ImageView> placeholder = new SwipePanePlaceholder<ImageView>(swipePane,
						loader, HsgComponents.TOUR_IMAGE, true);
				placeholder.setData(iv);
				placeholder.loadComponent();
				((TourImage) placeholder.getController()).setParentPane(swipePane);
				((TourImage) placeholder.getController()).initialize(iv);
				swipePane.getPanes().add(placeholder);
			});
		}

		// Applies the current size to the nodes created above, which did not exist during the
		// earlier call in initialize.
		handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
	}

	/**
	 * Advances the swipe pane to the next image, wrapping around to the first one.
	 */
	private class SwipeTimerTask extends TimerTask {

		private SwipePane swipePane;

		public SwipeTimerTask() {
		}

		public void setSwipePane(SwipePane swipePane) {
			this.swipePane = swipePane;
		}

		@Override
		public void run() {
			// Fires on the timer's thread; the swipe pane belongs to the JavaFX thread, so the
			// step runs there.
			PlatformHelper.run(() -> {
				if (swipePane != null) {
					// With fewer than two pages there is nothing to cycle. With four pages, index
					// 1 moves to 2 and index 3 wraps to 0, and a negative index (no page shown
					// yet) also goes to 0.
					if (swipePane.getPanes().size() > 1) {
						int index = swipePane.getIndex();
						int newIndex;
						if (index < 0 || index == swipePane.getPanes().size() - 1) {
							newIndex = 0;
						} else {
							newIndex = index + 1;
						}
						swipePane.setIndex(newIndex);
					}
				}
			});
		}
	}
}
