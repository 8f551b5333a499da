/*
 * Builds one page of a guided tour: a stack holding two overlay regions, a background image and an
 * inner swipe pane whose placeholder shows the tour's title, subtitle, description and start
 * button above an overview of the given page. initialize stores the tour/page pair, looks up the
 * orientation and browser services, builds the node tree once, clears earlier state through
 * dispose, then registers listeners for text size, inner swipe index and circle-box width before
 * filling the content. setSwipePane has to be called before the tree is built, because content
 * size and image loading are derived from the parent swipe pane. Labels and Text nodes created
 * while filling are collected in lists so a text-size change can restyle them all; dispose empties
 * those lists, drops the image and removes the listeners.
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
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectReference;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BrowserService;
import com.gluonhq.charm.down.plugins.OrientationService;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.animation.FadeTransition;
import javafx.animation.ParallelTransition;
import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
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
import javafx.util.Pair;

import javax.inject.Inject;

/**
 * The same tour/page pair type serves as init and content parameter: initialize stores it and
 * getInitParameter hands back whatever was stored last.
 */
public class TourHsgContent implements UIComponent<Pair<GuideTour, GuideObjectPage>, Pair<GuideTour, GuideObjectPage>>, 
Disposable, SwipePaneInject, SwipePanePlaceholderOverlays {

	@Inject
	private AppModel appModel;
	@Inject
	private UIComponentLoader loader;
	@Inject
	private Resource resource;
	@Inject
	private TextFlowService textFlowService;

	/**
	 * Tour and page pair passed to initialize; while it is null, buildContent adds nothing to the
	 * swipe pane.
	 */
	private final ObjectProperty<Pair<GuideTour, GuideObjectPage>> object;
	/**
	 * Position of this page in the outer sequence, set from outside and starting at -1; 0 shows
	 * the tour title box, any value above 0 shows the spacer box instead, and -1 shows neither.
	 */
	private final IntegerProperty index;
	private StackPane root;
	private Region overlayTop;
	private Region overlayBottom;
	private StackPane content;
	private SwipePane swipePane;
	private SwipePane parentSwipePane;
	private final List<Labeled> labeledList;
	/**
	 * Labels and the start button created while filling the content, kept so handleTextSizeChanges
	 * can resize them.
	 */
	private final List<Labeled> contentLabeledList;
	/**
	 * Text nodes produced by UIHelper.buildContent for the tour description, collected for the
	 * same text-size handling.
	 */
	private final List<Text> contentTextList;
	private OrientationService orientationService;
	private BrowserService browserService;

	/**
	 * Background image view, set only once the asynchronous image load has finished; null before
	 * that and after dispose.
	 */
	private ImageView imageView;

	/**
	 * Listeners are held in fields so dispose can remove exactly the instances that initialize
	 * added.
	 */
	private ChangeListener<Number> textChangeListener = (value, oldValue, newValue) -> {
		handleTextSizeChanges(value, oldValue, newValue);
	};
	private ChangeListener<Locale> localeChangeListener = (value, oldValue, newValue) -> {
		handleLocaleChanges(value, oldValue, newValue);
	};
	private ChangeListener<Number> indexChangeListener = (value, oldValue, newValue) -> {
		handleIndexChanges(value, oldValue, newValue);
	};
	private ChangeListener<Number> widthChangeListener = (value, oldValue, newValue) -> {
		handleWidthChanges(value, oldValue, newValue);
	};

	public TourHsgContent() {
		object = new SimpleObjectProperty<>(null);
		index = new SimpleIntegerProperty(-1);
		labeledList = new ArrayList<>();
		contentLabeledList = new ArrayList<>();
		contentTextList = new ArrayList<>();
	}

	public SwipePane getSwipePane() {
		return swipePane;
	}

	public int getIndex() {
		return index.get();
	}

	public IntegerProperty indexProperty() {
		return index;
	}

	public void setIndex(int index) {
		this.index.set(index);
	}

	/**
	 * Receives the outer swipe pane hosting this component; buildUI binds root and content sizes
	 * to it and loadImage reads its layout bounds.
	 */
	@Override
	public void setSwipePane(SwipePane swipePane) {
		this.parentSwipePane = swipePane;
	}

	@Override
	public Region getOverlayTop() {
		return overlayTop;
	}

	@Override
	public void showOverlayTop(boolean overlay) {
	}

	@Override
	public Region getOverlayBottom() {
		return overlayBottom;
	}

	@Override
	public void showOverlayBottom(boolean overlay) {
	}

	@Override
	public void hideOverlays() {
	}

	@Override
	public Pair<GuideTour, GuideObjectPage> getContentParameter() {
		return null;
	}

	@Override
	public Pair<GuideTour, GuideObjectPage> getInitParameter() {
		return this.object.get();
	}

	/**
	 * Builds the tree lazily on first call and returns the same root every time; the parameters
	 * are not used here.
	 */
	@Override
	public Pane getContent(Pair<GuideTour, GuideObjectPage> parameters) {
		if (root == null) {
			buildUI();
		}

		return root;
	}

	@Override
	public void initialize(Pair<GuideTour, GuideObjectPage> parameters) {
		this.object.set(parameters);

		// Services are looked up once; either may stay null when the platform lacks it, and
		// triggerLoadImage then falls back to vertical orientation.
		if (orientationService == null) {
			orientationService = Services.get(OrientationService.class).orElse(null);
		}
		if (browserService == null) {
			browserService = Services.get(BrowserService.class).orElse(null);
		}

		if (root == null) {
			buildUI();
		}
		// Runs after the tree exists because dispose touches root's children; it removes listeners
		// and nodes from any earlier initialize so a repeat call does not stack duplicate
		// listeners or keep stale labels.
		this.dispose();

		// register listener
		handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
		appModel.textSizeProperty().addListener(textChangeListener);
		// Treats the inner pane as being at position 0; while it has no placeholders yet the size
		// check in handleIndexChanges makes this a no-op.
		handleIndexChanges(swipePane.indexProperty(), null, 0);
		swipePane.indexProperty().addListener(indexChangeListener);
		// Keeps the circle buttons sized to the circle box as its width changes.
		swipePane.getCircleBox().widthProperty().addListener(widthChangeListener);

		// Filling comes last so the placeholders and labels it creates are covered by the
		// listeners registered above; buildContent repeats the text-size and width handling for
		// them.
		buildContent();
	}

	@Override
	public void dispose() {
		this.root.getChildren().remove(this.imageView);
		if (this.imageView != null) {
			this.imageView.setImage(null);
			this.imageView = null;
		}
		this.labeledList.clear();
		this.contentLabeledList.clear();
		this.contentTextList.clear();

		// remove listeners
		appModel.textSizeProperty().removeListener(textChangeListener);
		resource.localeProperty().removeListener(localeChangeListener);
		if (swipePane != null) {
			swipePane.indexProperty().removeListener(indexChangeListener);
			swipePane.getCircleBox().widthProperty().removeListener(widthChangeListener);
		}
	}

	/**
	 * Joins the three node lists into one array for UIUtils; newValue is cast to Integer, so the
	 * text-size property must carry Integer values.
	 */
	final void handleTextSizeChanges(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		List<Node> fullList = new ArrayList<>(labeledList);
		fullList.addAll(contentLabeledList);
		fullList.addAll(contentTextList);
		UIUtils.handleTextSizeChange(null, (Integer) newValue, fullList.toArray(new Node[] {}));
	}

	final void handleLocaleChanges(ObservableValue<? extends Locale> observable, Locale oldValue, Locale newValue) {
	}

	/**
	 * Restores full opacity on the placeholder that became current, guarding against -1 and
	 * against a pane with no placeholders.
	 */
	final void handleIndexChanges(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		if (newValue != null && newValue.intValue() > -1 && swipePane.getPanes().size() > 0) {
			((SwipePanePlaceholder<?>) swipePane.getPanes().get(newValue.intValue())).setOpacity(1.0);
		}
	}

	/**
	 * Splits the circle box width evenly across its buttons minus a 20 gap, e.g. a width of 300
	 * with 3 circles gives 300 / 3 - 20 = 80 each; every child must be a Button, and nothing
	 * changes while the box is empty or has zero width.
	 */
	final void handleWidthChanges(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		if (!swipePane.getCircleBox().getChildren().isEmpty() && newValue.doubleValue() > 0) {
			double width = (swipePane.getCircleBox().getWidth() / swipePane.getCircleBox().getChildren().size()) - 20;
			for (Node child : swipePane.getCircleBox().getChildren()) {
				Button circle = (Button) child;
				circle.setMinWidth(width);
				circle.setMaxWidth(width);
			}
		}
	}

	/**
	 * The content size bindings read parentSwipePane without a guard, so setSwipePane must come
	 * before the first build, unlike the guarded root bindings.
	 */
	private void buildUI() {
		// root
		this.root = new StackPane();
		this.root.getStyleClass().add("tour-hsg-content");
		this.root.setAlignment(Pos.CENTER);
		if (this.parentSwipePane != null) {
			this.root.minWidthProperty().bind(this.parentSwipePane.widthProperty());
			this.root.maxWidthProperty().bind(this.parentSwipePane.widthProperty());
			this.root.minHeightProperty().bind(this.parentSwipePane.heightProperty());
			this.root.maxHeightProperty().bind(this.parentSwipePane.heightProperty());
		}

		// overlays for images
		this.overlayTop = new Region();
		this.overlayTop.getStyleClass().add("overlay-top");
		this.overlayTop.minHeightProperty().bind(this.root.heightProperty());
		this.overlayTop.maxHeightProperty().bind(this.root.heightProperty());
		this.overlayTop.minWidthProperty().bind(this.root.widthProperty());
		this.overlayTop.maxWidthProperty().bind(this.root.widthProperty());
		this.overlayBottom = new Region();
		this.overlayBottom.getStyleClass().add("overlay-bottom");
		this.overlayBottom.minHeightProperty().bind(this.root.heightProperty());
		this.overlayBottom.maxHeightProperty().bind(this.root.heightProperty());
		this.overlayBottom.minWidthProperty().bind(this.root.widthProperty());
		this.overlayBottom.maxWidthProperty().bind(this.root.widthProperty());

		// content
		this.content = new StackPane();
		// Tying managed to visible makes hidden content give up its layout space.
		this.content.managedProperty().bind(this.content.visibleProperty());
		// Content width is the parent width minus its vertical circle box and 20 more, e.g. 400 -
		// 40 - 20 = 340.
		this.content.minWidthProperty().bind(this.parentSwipePane.widthProperty()
		        .subtract(this.parentSwipePane.getCircleBoxVertical().widthProperty()).subtract(20));
		this.content.maxWidthProperty().bind(this.parentSwipePane.widthProperty()
		        .subtract(this.parentSwipePane.getCircleBoxVertical().widthProperty()).subtract(20));
		this.content.minHeightProperty().bind(this.parentSwipePane.heightProperty());
		this.content.maxHeightProperty().bind(this.parentSwipePane.heightProperty());
		StackPane.setAlignment(this.content, Pos.BOTTOM_LEFT);

		// swipePane
		this.swipePane = new SwipePane();
		VBox.setVgrow(this.swipePane, Priority.ALWAYS);
		// horizontal circlebox
		StackPane.setAlignment(this.swipePane.getCircleBox(), Pos.BOTTOM_CENTER);
		StackPane.setMargin(this.swipePane, new Insets(40, 0, 10, 0));
		this.swipePane.getCircleBox().managedProperty().bind(this.swipePane.getCircleBox().visibleProperty());
		// The circle row is shown only when the inner pane holds more than one pane; with a single
		// pane it is hidden and takes no space.
		this.swipePane.getCircleBox().visibleProperty().bind(Bindings.size(this.swipePane.getPanes()).greaterThan(1));

		this.swipePane.minWidthProperty().bind(this.content.widthProperty().subtract(0));
		this.swipePane.maxWidthProperty().bind(this.content.widthProperty().subtract(0));
		// The inner pane is 50 shorter than the content.
		this.swipePane.minHeightProperty().bind(this.content.heightProperty().subtract(50));
		this.swipePane.maxHeightProperty().bind(this.content.heightProperty().subtract(50));
		// Back, close, progress and vertical circles are hidden and the pane's own effects and
		// opacity handling are off, so the opacity changes are driven only by the handlers below.
		this.swipePane.setBackVisible(false);
		this.swipePane.setCirclesVerticalVisible(false);
		this.swipePane.setCloseVisible(false);
		this.swipePane.setProgressVisible(false);
		this.swipePane.setProhibitSwipe(false);
		this.swipePane.setOrientation(Orientation.HORIZONTAL);
		this.swipePane.setDragEndDivisor(Double.MAX_VALUE);
		this.swipePane.setUseEffects(false);
		this.swipePane.setUseOverlayForEffects(false);
		this.swipePane.setUseControlOpacity(false);
		this.swipePane.setUsePanelOpacity(false);
		this.swipePane.setLoadRestrictionType(SwipePane.LoadRestrictionType.THREE);

		// Cross-fades while dragging: at a next-visible share of 0.3 the current placeholder has
		// opacity 0.7 and the next one 0.3.
		this.swipePane.setOnSwiping(event -> {
			SwipePaneEvent.Details details = event.getDetails();

			double nextVisiblePercentage = details.getNextVisiblePercentage();

			SwipePanePlaceholder<?> pp = details.getSwipePanePlaceholder();
			SwipePanePlaceholder<?> ppn = details.getNextSwipePanePlaceholder();

			if (pp != null) {
				pp.setOpacity(1.0 - nextVisiblePercentage);
			}

			if (ppn != null) {
				ppn.setOpacity(0.0 + nextVisiblePercentage);
			}
		});

		// Finishes the cross-fade over the swipe pane's duration; dir is zero when the swipe
		// returns to the same index, so the current placeholder fades back to 1 instead of to 0.
		EventHandler<SwipePaneEvent> onSwipeEnded = event -> {
			SwipePaneEvent.Details details = event.getDetails();

			SwipePanePlaceholder<?> pp = details.getSwipePanePlaceholder();
			SwipePanePlaceholder<?> ppn = details.getNextSwipePanePlaceholder();

			// transitions
			ParallelTransition pt = new ParallelTransition();
			final int dir = details.getNextIndex() - details.getIndex();
			if (pp != null) {
				FadeTransition ptc = new FadeTransition(details.getSwipePane().getDuration(), pp);
				ptc.setAutoReverse(false);
				ptc.setCycleCount(1);
				ptc.setToValue(dir != 0 ? 0.0 : 1.0);
				pt.getChildren().add(ptc);
			}
			if (ppn != null) {
				FadeTransition ptn = new FadeTransition(details.getSwipePane().getDuration(), ppn);
				ptn.setAutoReverse(false);
				ptn.setCycleCount(1);
				ptn.setToValue(1.0);
				pt.getChildren().add(ptn);
			}
			// Pins the final opacities once the fades complete, so the end state matches the
			// target values.
			pt.setOnFinished(event0 -> {
				if (pp != null) {
					pp.setOpacity(dir != 0 ? 0.0 : 1.0);
				}
				if (ppn != null) {
					ppn.setOpacity(1.0);
				}
			});

			// Plays only when at least one placeholder was present to fade.
			if (!pt.getChildren().isEmpty()) {
				pt.playFromStart();
			}
		};
		this.swipePane.setOnSwipeEnded(onSwipeEnded);

		// add swipe pane to content pane
		this.content.getChildren().addAll(this.swipePane);

		// add panes
		this.root.getChildren().addAll(this.overlayTop, this.overlayBottom, this.content);
	}

	/**
	 * Sets an id from the page id, then repeats the text-size and width handling now that the new
	 * labels and circles exist.
	 */
	private void buildContent() {
		Pair<GuideTour, GuideObjectPage> parameters = this.object.get();

		if (parameters != null) {
			this.swipePane.setId("swipe-" + parameters.getValue().getId());
			buildGuideTourContent(parameters.getKey(), parameters.getValue());
			handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
			handleWidthChanges(this.swipePane.getCircleBox().widthProperty(), null,
			        this.swipePane.getCircleBox().getWidth());
		}
	}

	/**
	 * Image URL is the page's full image, or null when the page has none; content is added only
	 * when the tour lists at least one object, otherwise the placeholder stays empty.
	 */
	private void buildGuideTourContent(GuideTour tour, GuideObjectPage page) {
		String imageUrl = page.getImage() != null ? page.getImage().getFull() : null;
		loadImage(imageUrl);

		// build a placeholder for the swipe pane
		Pair<SwipePanePlaceholder<Void>, Pane> placeholder = UIHelper.buildPlaceholder(this.loader, this.swipePane, true);

		VBox contentBox = new VBox(5);
		contentBox.setAlignment(Pos.CENTER_LEFT);
		VBox.setVgrow(contentBox, Priority.ALWAYS);
		StackPane.setMargin(contentBox, new Insets(40, 0, 10, 20));

		// empty
		VBox emptyBox = new VBox(5);
		VBox.setVgrow(emptyBox, Priority.ALWAYS);
		emptyBox.setAlignment(Pos.CENTER_LEFT);
		emptyBox.managedProperty().bindBidirectional(emptyBox.visibleProperty());
		// Spacer and title box are visible for complementary index values, so only one of them
		// takes space at a time.
		emptyBox.visibleProperty().bind(this.indexProperty().greaterThan(0));

		// title and description
		VBox titleBox = new VBox(5);
		titleBox.getStyleClass().add("background-box");
		VBox.setVgrow(titleBox, Priority.ALWAYS);
		titleBox.setAlignment(Pos.CENTER_LEFT);
		titleBox.setPadding(new Insets(10, 10, 10, 20));
		titleBox.managedProperty().bindBidirectional(titleBox.visibleProperty());
		titleBox.visibleProperty().bind(this.indexProperty().isEqualTo(0));
		if (!tour.getObjects().isEmpty()) {
			GuideObjectReference objRef = tour.getObjects().get(0);
			// The tour's first object is looked up by id reference; when the lookup yields null
			// the given page is used instead, and that page is what the start button navigates to.
			GuideObjectPage firstPage = appModel.getGuide().getObject(objRef.getIdRef());

			fillTourDescription(tour, firstPage == null ? page : firstPage, titleBox);

			// overview
			VBox overviewBox = createObjectOverview(page, true);

			contentBox.getChildren().addAll(emptyBox, titleBox, overviewBox);

			// add content box
			placeholder.getValue().getChildren().add(contentBox);
		}
	}

	/**
	 * Fills contentBox with a text block (title, optional subtitle), a scrollable description and
	 * the start button, registering the labels for text-size handling.
	 */
	private void fillTourDescription(GuideTour tour, GuideObjectPage firstPage, Pane contentBox) {
		VBox subBox = new VBox(5);
		subBox.setAlignment(Pos.CENTER_LEFT);
		subBox.setPadding(new Insets(10, 30, 20, 20));

		// title
		Label title = new Label(tour.getTitle());
		title.setWrapText(true);
		Utils.addFontDataToNode(title, 22, FontWeight.NORMAL, FontPosture.REGULAR);
		subBox.getChildren().add(title);
		this.contentLabeledList.add(title);

		// subtitle
		if (tour.getSubtitle() != null && !tour.getSubtitle().isEmpty()) {
			Label subtitle = new Label(tour.getSubtitle());
			subtitle.setWrapText(true);
			Utils.addFontDataToNode(subtitle, 14, FontWeight.NORMAL, FontPosture.REGULAR);
			subBox.getChildren().add(subtitle);
			this.contentLabeledList.add(subtitle);
		}

		// description
		VBox descriptionBox = new VBox(10);
		// The description sits in a scroll pane that grows to fill the remaining height and fits
		// its content to width and height.
		ScrollPane scrollPane = new ScrollPane(descriptionBox);
		scrollPane.setFitToHeight(true);
		scrollPane.setFitToWidth(true);
		VBox.setVgrow(scrollPane, Priority.ALWAYS);
		UIHelper.buildContent(this.appModel, browserService, textFlowService, tour, descriptionBox,
		        tour.getDescription(), this.contentTextList);

		// button
		String startText = resource.getGuaranteedString("home.startTour").toUpperCase(resource.getLocale());
		// Sets tour, then page, then the navigation type, so the page view finds the tour and page
		// already in the model when navigation changes.
		EventHandler<ActionEvent> onActionStart = event -> {
			event.consume();
			// Navigation happens whenever this content has a tour. Otherwise the click does
			// nothing.
			if (tour != null) {
				appModel.setCurrentTour(tour);
				appModel.setCurrentPage(firstPage);
				appModel.setNavigation(HsgNavigationType.PAGE);
			}
		};
		Button startTourBtn = Utils.createButton(startText, null, onActionStart, ContentDisplay.LEFT,
		        FontAwesomeIcon.LONG_ARROW_RIGHT, Color.BLACK, 20.0, null, "transparent", "black-font");
		// Replaces the button graphic with an inline SVG path placed left of the text.
		Utils.setSVGIcon(startTourBtn,
		        "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z",
		        ContentDisplay.LEFT, Color.BLACK, 1.5, 1.5);
		startTourBtn.setGraphicTextGap(10);
		VBox.setMargin(startTourBtn, new Insets(10, 0, 0, 0));
		Utils.addFontDataToNode(startTourBtn, 14, FontWeight.NORMAL, FontPosture.REGULAR);
		// Registered so the button text follows text-size changes like the labels.
		this.contentLabeledList.add(startTourBtn);

		// add Text box to contentBox
		contentBox.getChildren().addAll(subBox, scrollPane, startTourBtn);
	}

	/**
	 * nextIsFull picks the padding: true gives 10 top and 35 bottom, false gives 22 and 23, both
	 * totalling 45 vertically; it is only called with true here.
	 */
	private VBox createObjectOverview(GuideObjectPage page, boolean nextIsFull) {
		VBox overviewBox = new VBox(5);
		overviewBox.getStyleClass().add("background-box");
		overviewBox.setAlignment(Pos.CENTER_LEFT);
		if (nextIsFull) {
			overviewBox.setPadding(new Insets(10, 10, 35, 20));
		} else {
			overviewBox.setPadding(new Insets(22, 10, 23, 20));
		}

		// title
		Label title = new Label(page.getTitle());
		title.setWrapText(true);
		Utils.addFontDataToNode(title, 22, FontWeight.NORMAL, FontPosture.REGULAR);
		overviewBox.getChildren().add(title);
		this.contentLabeledList.add(title);

		// subtitle
		if (page.getSubtitle() != null && !page.getSubtitle().isEmpty()) {
			Label subtitle = new Label(page.getSubtitle());
			subtitle.setWrapText(true);
			Utils.addFontDataToNode(subtitle, 14, FontWeight.NORMAL, FontPosture.REGULAR);
			overviewBox.getChildren().add(subtitle);
			this.contentLabeledList.add(subtitle);
		}

		return overviewBox;
	}

	/**
	 * Loads the image sized to the parent swipe pane; if the parent has no size yet, a listener
	 * waits for the first bounds with non-zero width and height, loads once and removes itself.
	 */
	private void loadImage(final String imageUrl) {
		if (this.parentSwipePane.getLayoutBounds().getHeight() > 0
		        && this.parentSwipePane.getLayoutBounds().getWidth() > 0) {
			triggerLoadImage(imageUrl,
			        new Rectangle(-1, -1, this.parentSwipePane.getLayoutBounds().getWidth(),
			                this.parentSwipePane.getLayoutBounds().getHeight()));
		} else {
			// wait until the parent has a size, then load once
			this.parentSwipePane.layoutBoundsProperty().addListener(new ChangeListener<Bounds>() {
				@Override
				public void changed(ObservableValue<? extends Bounds> observable, Bounds oldValue, Bounds newValue) {
					if (newValue.getHeight() > 0 && newValue.getWidth() > 0) {
						triggerLoadImage(imageUrl, new Rectangle(-1, -1, newValue.getWidth(), newValue.getHeight()));
						parentSwipePane.layoutBoundsProperty().removeListener(this);
					}
				}
			});
		}
	}

	/**
	 * Uses the orientation service when present, defaulting to vertical; vertical fits the image
	 * height to the root, horizontal fits its width, and preserved ratio scales the other side.
	 */
	private void triggerLoadImage(final String imageUrl, final Rectangle bounds) {
		Utils.startImageTask(imageUrl, false, bounds, iv -> {
			iv.setPreserveRatio(true);
			Orientation orientation = orientationService != null
			        ? orientationService.getOrientation().orElse(Orientation.VERTICAL)
			        : Orientation.VERTICAL;
			iv.fitWidthProperty().unbind();
			iv.fitHeightProperty().unbind();
			if (Orientation.VERTICAL == orientation) {
				iv.fitHeightProperty().bind(this.root.heightProperty());
			} else if (Orientation.HORIZONTAL == orientation) {
				iv.fitWidthProperty().bind(this.root.widthProperty());
			}
			// Resulting order from back to front is overlayBottom, overlayTop, the image, then
			// content, so the text stays above the image.
			this.root.getChildren().add(iv);
			this.overlayTop.toBack();
			this.overlayBottom.toBack();
			iv.toFront();
			this.content.toFront();
			// Kept so dispose can remove the view from root and release its image.
			this.imageView = iv;
		});
	}
}
