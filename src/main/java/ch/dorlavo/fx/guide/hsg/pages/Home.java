package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.control.AnimatedLogo;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.controller.PullToRefreshHandler;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideHighlight;
import ch.dorlavo.swag.fx.commons.guide.GuidePage;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BrowserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.animation.Animation;
import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.util.Duration;

import javax.inject.Inject;

/**
 * Home page. It shows the guide's first highlight, the navigation buttons, the tours and the
 * footer, and it rebuilds them whenever the guide changes.
 */
public class Home implements UIComponent<Void, Void>, Disposable {

	@Inject
	private AppModel appModel;

	@Inject
	private Resource resource;

	@Inject
	private TextFlowService textFlowService;

	private AnchorPane root;

	private AnimatedLogo refresh;

	private StackPane refreshPane;

	private VBox box;

	private VBox highlightBox;

	private VBox topBox;

	private VBox bottomBox;

	private VBox outer;

	private ScrollPane scroll;

	private BrowserService browserService = null;

	/**
	 * Each listener is kept in a field so that removeListener in dispose() gets the same instance
	 * that was added; a fresh lambda would never match.
	 */
	private ChangeListener<Bounds> rootLayoutListener = (observable, oldBounds, newBounds) -> handleRootLayoutChanges(
			observable, oldBounds, newBounds);

	private ChangeListener<Number> textChangeListener = (observable, oldValue,
			newValue) -> handleTextSizeChanges(observable, oldValue, newValue);

	private ChangeListener<Locale> localeChangeListener = (observable,
			oldLocale, newLocale) -> handleLocaleChanges(observable, oldLocale,
			newLocale);

	private ChangeListener<Guide> guideListener = (observable, oldGuide,
			newGuide) -> handleGuideChanges(observable, oldGuide, newGuide);

	// buttons/labels list for text size change
	private final List<Labeled> labeledList = new ArrayList<>();

	private final List<Labeled> contentLabeledList = new ArrayList<>();

	private final List<Text> contentTextList = new ArrayList<>();

	private Guide currentGuide = null;

	// pull to refresh handler
	private PullToRefreshHandler<Void> pullToRefresh = null;

	@Override
	public Void getContentParameter() {
		// no parameter -> nothing to do
		return null;
	}

	@Override
	public Void getInitParameter() {
		// no parameter -> nothing to do
		return null;
	}

	@Override
	public Pane getContent(Void parameter) {
		// The UI is built lazily on first use, and the same root is returned on every later call.
		if (root == null) {
			buildUI();
		}
		return root;
	}

	@Override
	public void initialize(Void parameter) {
		// build UI
		if (root == null) {
			// Must run before dispose() below, which reads root's layout bounds property and would
			// throw a NullPointerException while root is still null.
			buildUI();
		}

		// remove listeners etc. (if re-used)
		dispose();

		// set title/sub-title
		appModel.setTitle("");
		appModel.setSubtitle("");

		// browser service
		if (browserService == null) {
			// Looked up only once. It stays null where the platform offers no BrowserService, and
			// is passed on to content building as it is.
			browserService = Services.get(BrowserService.class).orElse(null);
		}

		// handle text scale changes
		handleTextSizeChanges(appModel.textSizeProperty(), null,
				appModel.getTextSize());
		// The current value is applied once by hand, because a listener only fires on later
		// changes.
		appModel.textSizeProperty().addListener(textChangeListener);

		// handle locale changes
		resource.localeProperty().addListener(localeChangeListener);

		// handle guide changes
		final Guide guide = appModel.getGuide();
		if (guide != null) {
			// The guide may not be loaded yet. The listener added below builds the content once it
			// arrives.
			handleGuideChanges(appModel.guideProperty(), null, guide);
		}
		appModel.guideProperty().addListener(guideListener);

		// handle layout changes
		handleRootLayoutChanges(root.layoutBoundsProperty(), null,
				root.getLayoutBounds());
		root.layoutBoundsProperty().addListener(rootLayoutListener);
	}

	/**
	 * Also called from initialize() to detach earlier listeners before they are added again. It
	 * clears the tracked node lists but leaves the built UI in place.
	 */
	@Override
	public void dispose() {
		// clear labeled lists
		labeledList.clear();
		contentLabeledList.clear();
		contentTextList.clear();

		// remove layout listeners
		root.layoutBoundsProperty().removeListener(rootLayoutListener);

		// remove listeners
		appModel.textSizeProperty().removeListener(textChangeListener);
		resource.localeProperty().removeListener(localeChangeListener);
		appModel.guideProperty().removeListener(guideListener);
	}

	private void buildUI() {
		// create root node
		root = new AnchorPane();
		root.setPadding(new Insets(0d));
		root.getStyleClass().add("home");

		// clip root (pull-to-refresh) node
		final Rectangle clip = new Rectangle();
		clip.widthProperty().bind(root.widthProperty());
		clip.heightProperty().bind(root.heightProperty());
		// The clip follows the root size, so the refresh pane above the top edge stays invisible
		// until it is pulled down.
		root.setClip(clip);

		// refresh logo
		refresh = new AnimatedLogo();
		refresh.setSegmentAnimationDuration(Duration.millis(75d));
		refresh.setMinSize(32d, 32d);
		refresh.setMaxSize(32d, 32d);

		// refresh pane
		final Group group = new Group(refresh); // wrap into group
		refreshPane = new StackPane(group);
		StackPane.setMargin(group, new Insets(10d));
		refreshPane.setStyle(
				"-fx-background-color: white; -fx-background-radius: 50.0;");
		// A negative top anchor places the refresh pane above the visible area, where the clip
		// hides it. The pane is about 52 px tall (32 px logo plus 10 px margin on each side), so
		// -50 hides nearly all of it.
		AnchorPane.setTopAnchor(refreshPane, -50d);
		root.getChildren().add(refreshPane);

		// outer box
		outer = new VBox(10d);
		AnchorPane.setTopAnchor(outer, 0d);
		AnchorPane.setRightAnchor(outer, 0d);
		AnchorPane.setBottomAnchor(outer, 0d);
		AnchorPane.setLeftAnchor(outer, 0d);

		// scroll pane
		scroll = new ScrollPane();
		scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		scroll.setFitToHeight(true);
		scroll.setFitToWidth(true);
		VBox.setVgrow(scroll, Priority.ALWAYS);
		outer.getChildren().add(scroll);

		// primary box
		box = new VBox(10d);
		// Kept 5 px narrower than the scroll pane. For example, a 400 px scroll pane gives a 395
		// px box.
		box.minWidthProperty().bind(scroll.widthProperty().subtract(5d));
		box.maxWidthProperty().bind(scroll.widthProperty().subtract(5d));

		// highlight content
		highlightBox = new VBox(10d);
		highlightBox.setPadding(new Insets(0d));
		highlightBox.minWidthProperty().bind(box.widthProperty());
		highlightBox.maxWidthProperty().bind(box.widthProperty());

		// top content
		topBox = new VBox(10d);
		topBox.setPadding(new Insets(10d));
		topBox.minWidthProperty().bind(box.widthProperty());
		topBox.maxWidthProperty().bind(box.widthProperty());

		// bottom content
		bottomBox = new VBox(10d);
		bottomBox.setPadding(new Insets(10d));
		bottomBox.getStyleClass().add("grey-box");
		bottomBox.minWidthProperty().bind(box.widthProperty());
		bottomBox.maxWidthProperty().bind(box.widthProperty());
		// A footer without children is hidden and, being unmanaged, takes no layout space.
		bottomBox.managedProperty().bind(bottomBox.visibleProperty());
		bottomBox.visibleProperty()
				.bind(Bindings.isNotEmpty(bottomBox.getChildren()));

		// add children to box
		box.getChildren().addAll(highlightBox, topBox, bottomBox);
		scroll.setContent(box);
		root.getChildren().add(outer);

		// pull-to-refresh handling
		if (pullToRefresh == null) {
			// Moved to the front because outer is added after it and would otherwise cover it.
			refreshPane.toFront();

			pullToRefresh = new PullToRefreshHandler<>(root, scroll, 70d);
			pullToRefresh.setTargets(refreshPane);
			pullToRefresh.setFadeTargets(refreshPane);
			pullToRefresh.setOnBeforePullToRefresh(() -> {
				refresh.startBlinking(1);
			});
			pullToRefresh.setOnPullToRefreshCallable(() -> {
				Thread.sleep(500L);
				return null;
			});
			pullToRefresh.init();
		}
	}

	/**
	 * handles the root layout changes
	 *
	 * @param observable the observable value which has changed
	 * @param oldBounds  the old bounds
	 * @param newBounds  the new bounds
	 */
	final void handleRootLayoutChanges(
			final ObservableValue<? extends Bounds> observable,
			final Bounds oldBounds, final Bounds newBounds) {
		// center pull to refresh logo
		AnchorPane.setLeftAnchor(refreshPane,
				(newBounds.getWidth() / 2d) - (refreshPane.getWidth() / 2d));
	}

	/**
	 * handles the text size changes for all the text/labeled
	 *
	 * @param observable the observable
	 * @param oldValue   the old value
	 * @param newValue   the new value
	 */
	final void handleTextSizeChanges(
			final ObservableValue<? extends Number> observable,
			final Number oldValue, final Number newValue) {
		// Copied into a new list so that the three field lists stay separate.
		final List<Node> fullList = new ArrayList<>(this.labeledList);
		fullList.addAll(contentLabeledList);
		fullList.addAll(contentTextList);
		// newValue must be an Integer; any other Number subtype makes this cast throw a
		// ClassCastException.
		UIUtils.handleTextSizeChange(null, (Integer) newValue,
				fullList.toArray(new Node[0]));
	}

	/**
	 * handles the locale changes
	 *
	 * @param observable the observable value
	 * @param oldLocale  the old locale
	 * @param newLocale  the new locale
	 */
	final void handleLocaleChanges(
			final ObservableValue<? extends Locale> observable,
			final Locale oldLocale, final Locale newLocale) {
		// A null locale leaves the title and subtitle as they are.
		if (newLocale != null) {
			if (currentGuide != null) {
				currentGuide.getPage("page-home");
				appModel.setTitle("");
			} else {
				appModel.setTitle("");
			}

			appModel.setSubtitle("");
		}
	}

	/**
	 * handles guide changes
	 *
	 * @param observable the observable value which has been changed
	 * @param oldGuide   the old guide
	 * @param newGuide   the new guide
	 */
	final void handleGuideChanges(final ObservableValue<? extends Guide> observable,
			final Guide oldGuide, final Guide newGuide) {
		// re-create whole UI with new content
		if (newGuide != null) {
			// store current guide
			currentGuide = newGuide;

			labeledList.clear();
			contentLabeledList.clear();
			contentTextList.clear();

			// Cleared before rebuilding so that repeated guide changes do not stack duplicate
			// content.
			highlightBox.getChildren().clear();
			topBox.getChildren().clear();
			bottomBox.getChildren().clear();

			// first highlight of the guide (if any)
			final GuideHighlight highlight = !newGuide.getHighlights().isEmpty()
					? newGuide.getHighlights().get(0)
					: null;

			// A page id wins over an object id, which wins over an artist id. Empty ids are
			// skipped, and page stays null when there is no highlight or no id is set.
			IGuidePage page = null;
			if (highlight != null && highlight.getPageId() != null
					&& !highlight.getPageId().isEmpty()) {
				page = newGuide.getPage(highlight.getPageId());
			} else if (highlight != null && highlight.getObjectId() != null
					&& !highlight.getObjectId().isEmpty()) {
				page = newGuide.getObject(highlight.getObjectId());
			} else if (highlight != null && highlight.getArtistId() != null
					&& !highlight.getArtistId().isEmpty()) {
				page = newGuide.getArtist(highlight.getArtistId());
			}

			if (highlight != null) {
				// timeline for animated scrolling
				final Timeline tl = new Timeline(
						new KeyFrame(Duration.millis(250d), new KeyValue(scroll.vvalueProperty(),
								1d, Interpolator.EASE_BOTH)));

				// get background height binding function from list
				final DoubleBinding binding = Utils.createDoubleBinding(highlightBox);

				// create main button
				final StackPane highlightPane = UIHelper.createHighlightContent(resource, appModel.getGuide(),
						highlight, page, binding, contentLabeledList, e -> {
							// animated scroll to bottom (if necessary)
							// force stopping
							e.consume();
							// A click during a running scroll restarts the animation from the
							// start. It moves vvalue to 1 (the bottom) over 250 ms.
							if (Animation.Status.RUNNING == tl.getStatus()) {
								// stop running animation
								tl.stop();
							}

							// start animation
							tl.playFromStart();
						});

				// add node to box
				highlightBox.getChildren().add(highlightPane);
			}

			// build content
			final GuidePage pageHome = currentGuide.getPage("page-home");
			if (pageHome != null) {
				UIHelper.buildContent(appModel, browserService, textFlowService, null,
						topBox, pageHome.getContent(), contentTextList);
			}

			appModel.setTitle("");
			appModel.setSubtitle("");

			// opening pseudo button
			final HBox openingBox = UIHelper.createPseudoButton(
					Utils.getTitleByPageOrDefault(resource, appModel.getGuide(),
							"page-opening", "home.opening"),
					contentLabeledList, e -> {
						// force stopping
						e.consume();
						appModel.setNavigation(HsgNavigationType.OPENING);
					});

			// places pseudo button
			final HBox placesBox = UIHelper.createPseudoButton(
					Utils.getTitleByPageOrDefault(resource, appModel.getGuide(),
							"page-places", "places.title"),
					contentLabeledList, e -> {
						// force stopping
						e.consume();
						appModel.setNavigation(HsgNavigationType.PLACES);
					});

			// objects pseudo button
			final HBox objectsBox = UIHelper.createPseudoButton(
					Utils.getTitleByPageOrDefault(resource, appModel.getGuide(),
							"page-objects", "objects.title"),
					contentLabeledList, e -> {
						// force stopping
						e.consume();
						appModel.setNavigation(HsgNavigationType.OBJECTS);
					});

			// artists pseudo button
			final HBox artistsBox = UIHelper.createPseudoButton(
					Utils.getTitleByPageOrDefault(resource, appModel.getGuide(),
							"page-artists", "artists.title"),
					contentLabeledList, e -> {
						// force stopping
						e.consume();
						appModel.setNavigation(HsgNavigationType.ARTISTS);
					});

			// add buttons to the top box
			topBox.getChildren().addAll(objectsBox, artistsBox, placesBox, openingBox);

			// build tours
			if (!newGuide.getTours().isEmpty()) {
				final HBox toursHeader = UIHelper.createPseudoHeader(resource,
						Utils.getTitleByPageOrDefault(resource, appModel.getGuide(),
								"page-tours", "tours.title"),
						contentLabeledList);
				VBox.setMargin(toursHeader, new Insets(10d, 0d, 0d, 0d));
				topBox.getChildren().add(toursHeader);

				HBox toursRowBox = new HBox(5d);
				toursRowBox.setAlignment(Pos.CENTER_LEFT);
				topBox.getChildren().add(toursRowBox);

				// Row layout: the first tour sits alone in the first row, then tours fill rows of
				// two. With four tours: [0], [1, 2], [3]. When the last index is 0 or even, an
				// empty row box is left at the end.
				for (int i = 0; i < newGuide.getTours().size(); i++) {
					// current tour
					final GuideTour tour = newGuide.getTours().get(i);

					// get background height binding function from list
					final DoubleBinding binding = Utils.createDoubleBinding(highlightBox);

					// create main button
					final StackPane tourPane = UIHelper.createTourContent(resource,
							appModel.getGuide(), tour, i == 0, binding, labeledList, e -> {
								// force stopping
								e.consume();

								// set ui state
								appModel.setCurrentTour(tour);
								appModel.setNavigation(HsgNavigationType.TOUR);
							});

					// add tour to row box
					HBox.setHgrow(tourPane, Priority.ALWAYS);
					toursRowBox.getChildren().add(tourPane);

					// add new row box after two columns
					if (i == 0) {
						// first row - new box directly
						toursRowBox = new HBox(5d);
						toursRowBox.setAlignment(Pos.CENTER_LEFT);
						topBox.getChildren().add(toursRowBox);
					} else if (i % 2 == 0) {
						// add row box if necessary
						toursRowBox = new HBox(5d);
						toursRowBox.setAlignment(Pos.CENTER_LEFT);
						topBox.getChildren().add(toursRowBox);
					}
				}
			}

			// add sub UI for highlight object
			if (highlight != null && page != null) {
				final HBox highlightsHeader = UIHelper.createPseudoHeader(resource,
						Utils.getTranslation(resource, appModel.getGuide(), "home.highlights"),
						contentLabeledList);
				VBox.setMargin(highlightsHeader, new Insets(10d, 0d, 0d, 0d));
				topBox.getChildren().add(highlightsHeader);
				UIHelper.buildSubUI(appModel, topBox, page, page.getTitle(),
						page.getSubtitle(), Utils.getTranslation(resource,
								appModel.getGuide(), "page.sub.object.show"),
						page.getImage() != null && page.getImage().getThumbnail() != null
								? page.getImage().getThumbnail()
								: null,
						labeledList, false);
			}

			// build bottom content
			final GuidePage pageFooter = currentGuide.getPage("page-home-footer");
			if (pageFooter != null) {
				UIHelper.buildContent(appModel, browserService, textFlowService, TextAlignment.CENTER,
						null, bottomBox, pageFooter.getContent(), contentTextList);
			}

			// ensure same text/button size for all texts/labeled
			handleTextSizeChanges(appModel.textSizeProperty(), null,
					appModel.getTextSize());

			// padding adjustment
			final Insets padding = new Insets(10d);
			Utils.adjustPadding(highlightBox, padding);
			Utils.adjustPadding(topBox, padding);
			Utils.adjustPadding(bottomBox, padding);
		}
	}
}
