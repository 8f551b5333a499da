/*
 * Shows one guide page inside a scrollable column of stacked boxes and keeps it in step with the
 * app model. getContent builds the empty layout once. initialize clears the previous page, wires
 * text-size, locale and guide listeners, and has GuidePageUIHelper fill the boxes for the given
 * page. When the page belongs to the current tour, it also passes the tour on. dispose empties the
 * boxes and node lists and detaches the listeners, so a component can be initialized again with
 * another page.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.GuidePageUIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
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
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;
import ch.dorlavo.swag.fx.commons.usage.LogEventType;
import ch.dorlavo.swag.fx.commons.usage.UsageLogService;

import com.gluonhq.charm.down.Platform;
import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BrowserService;
import com.gluonhq.charm.down.plugins.DeviceService;
import com.gluonhq.charm.down.plugins.OrientationService;
import com.gluonhq.charm.down.plugins.VersionService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

import javax.inject.Inject;

public class Page implements UIComponent<IGuidePage, IGuidePage>, Disposable {

  @Inject
  private AppModel appModel;

  @Inject
  private UIComponentLoader loader;

  @Inject
  private Resource resource;

  @Inject
  private TextFlowService textFlowService;
  
  @Inject
  private UsageLogService usageLogService;
  
  @Inject
  VersionService versionService;

  /**
   * Created on the first initialize and reused for later pages, so its services and text-size
   * trigger are set up only once.
   */
  private GuidePageUIHelper<IGuidePage> helper = null;

  private AnchorPane root;

  private VBox outer;

  private ScrollPane scroll;

  private VBox box;

  private VBox imageBox;

  private VBox topBox;

  private VBox tourNavigationBox;

  private VBox bottomBox;

  private VBox bottomReferenceBox;

  /**
   * Looked up lazily through the platform Services registry; stays null where the platform offers
   * no such service.
   */
  private BrowserService browserService = null;

  private OrientationService orientationService = null;
  
  private DeviceService deviceService = null;

  /**
   * Holds the page last passed to initialize or getContent; getInitParameter reads it back.
   */
  private final ObjectProperty<IGuidePage> page = new SimpleObjectProperty<>(null);

  /**
   * The listeners are kept in fields so dispose can remove the very instances that initialize
   * registered; a fresh lambda each time could not be removed.
   */
  private ChangeListener<Number> textChangeListener = (value, oldValue, newValue) -> handleTextSizeChanges(value, oldValue, newValue);

  private ChangeListener<Locale> localeChangeListener = (value, oldValue, newValue) -> handleLocaleChanges(value, oldValue, newValue);

  private ChangeListener<Guide> guideListener = (value, oldValue, newValue) -> handleGuideChanges(value, oldValue, newValue);

  /**
   * These three lists collect the nodes whose font follows the text-size setting;
   * handleTextSizeChanges joins them into one array.
   */
  private final List<Labeled> labeledList = new ArrayList<>();

  private final List<Labeled> contentLabeledList = new ArrayList<>();

  private final List<Text> contentTextList = new ArrayList<>();

  /*
   * (non-Javadoc)
   * 
   * @see ch.dorlavo.swag.fx.commons.inject.UIComponent#getContentParameter()
   */
  @Override
  public IGuidePage getContentParameter() {
    // Returns no content parameter; the page is supplied through initialize and getContent
    // instead.
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see ch.dorlavo.swag.fx.commons.inject.UIComponent#getInitParameter()
   */
  @Override
  public IGuidePage getInitParameter() {
    return this.page.get();
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * ch.dorlavo.swag.fx.commons.inject.UIComponent#initialize(java.lang.Object)
   */
  @Override
  public void initialize(final IGuidePage page) {
    this.page.set(page);

    if (this.root == null) {
      // The UI must exist before dispose, because dispose dereferences every content box.
      this.buildUI();
    }

    // Clears what an earlier initialize left behind and detaches its listeners, so the adds
    // further down never register a listener twice.
    this.dispose();

    if (this.helper == null) {
      this.helper = new GuidePageUIHelper<>(this.resource, this.loader, this.appModel, this.textFlowService);
      // The helper calls this trigger when it needs the text size reapplied, for example after
      // adding nodes.
      this.helper.setTextSizeTrigger(o -> this.handleTextSizeChanges(null, null, o));
    }

    if (this.browserService == null) {
      // orElse(null) keeps a missing platform service from failing; the helper receives null in
      // that case.
      this.browserService = Services.get(BrowserService.class).orElse(null);
      this.helper.setBrowserService(this.browserService);
      // This second trigger reads the size from the model rather than from the passed value.
      this.helper.setTextSizeTrigger(o -> this.handleTextSizeChanges(this.appModel.textSizeProperty(), null, this.appModel.getTextSize()));
    }
    if (this.orientationService == null) {
      this.orientationService = Services.get(OrientationService.class).orElse(null);
      this.helper.setOrientationService(this.orientationService);
    }
    
    if (this.deviceService == null) {
      this.deviceService = Services.get(DeviceService.class).orElse(null);
    }

    final IGuidePage itemToDisplay = this.page.get();
    GuideTour passedTour = null;

    // The tour is only passed on if the displayed object is part of the current tour
    if (itemToDisplay != null && GuideObjectPage.class.isAssignableFrom(itemToDisplay.getClass()) &&
        this.appModel.getCurrentTour() != null) {
      // Example: a page with id "p7" and a current tour whose references have idRef "p3" and "p7"
      // sets passedTour on the second reference. Non-object pages never get a tour.
      for (final GuideObjectReference reference : this.appModel.getCurrentTour().getObjects()) {
        if (itemToDisplay.getId().equals(reference.getIdRef())) {
          passedTour = this.appModel.getCurrentTour();
          break;
        }
      }
    }
    if (itemToDisplay != null) {
      // On a tour page the title and the subtitle show the translated "tour.title" and "tour.subtitle" texts.
      this.appModel.setTitle(passedTour != null ? Utils.getTranslation(this.resource, this.appModel.getGuide(), "tour.title") : itemToDisplay.getTitle());
      this.appModel.setSubtitle(passedTour != null ? Utils.getTranslation(this.resource, this.appModel.getGuide(), "tour.subtitle") : itemToDisplay.getSubtitle());
    }

    // Applies the current size to any already tracked nodes before the listener starts reporting
    // later changes.
    this.handleTextSizeChanges(this.appModel.textSizeProperty(), null, this.appModel.getTextSize());
    this.appModel.textSizeProperty().addListener(this.textChangeListener);

    this.resource.localeProperty().addListener(this.localeChangeListener);

    final Guide currentGuide = this.appModel.getGuide();
    if (currentGuide != null) {
      // This call clears the content boxes, so it must run before buildContent below; otherwise
      // the new page would be wiped right after being built.
      this.handleGuideChanges(this.appModel.guideProperty(), null, currentGuide);
    }
    this.appModel.guideProperty().addListener(this.guideListener);

    if (itemToDisplay != null) {
      // The helper fills the five boxes and adds the labels and texts it creates to the two
      // content lists, so later size changes reach them.
      this.helper.buildContent(itemToDisplay, passedTour, this.imageBox, this.topBox, this.tourNavigationBox, this.bottomBox, this.bottomReferenceBox, this.contentLabeledList,
          this.contentTextList);
      // Padding is adjusted only after buildContent, once the boxes hold their children.
      Utils.adjustPadding(this.topBox, new Insets(10.0));
      Utils.adjustPadding(this.tourNavigationBox, new Insets(10.0));
      Utils.adjustPadding(this.bottomBox, new Insets(0.0));
    }
    
    // log usage
    if (itemToDisplay instanceof GuideObjectPage && deviceService != null && versionService != null) {
    	// Logged only for object pages and only when both device and version services were found;
    	// the mode is "dev" or "live" by developer mode, and the target is "object:" plus the page
    	// id.
    	usageLogService.logEx(appModel.isDeveloperMode()?"dev":"live", LogEventType.VIEW, 
    			Platform.getCurrent().name(), versionService.getVersion(), deviceService.getUuid(), 
   		     "object:"+itemToDisplay.getId(), "initialize");
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see ch.dorlavo.swag.fx.commons.inject.Disposable#dispose()
   */
  @Override
  public void dispose() {
    // Clearing children also hides the boxes and removes them from layout, through the visibility
    // bindings set in buildUI.
    this.imageBox.getChildren().clear();
    this.topBox.getChildren().clear();
    this.tourNavigationBox.getChildren().clear();
    this.bottomBox.getChildren().clear();
    this.bottomReferenceBox.getChildren().clear();

    this.labeledList.clear();
    this.contentLabeledList.clear();
    this.contentTextList.clear();

    // Removing a listener that was never added is a no-op in JavaFX, so dispose may run before any
    // listener was registered.
    this.appModel.textSizeProperty().removeListener(this.textChangeListener);
    this.resource.localeProperty().removeListener(this.localeChangeListener);
    this.appModel.guideProperty().removeListener(this.guideListener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see ch.dorlavo.swag.fx.commons.inject.UIComponent#getContent(java.lang.Object)
   */
  @Override
  public Pane getContent(IGuidePage parameter) {
	  // Only stores the page and builds the empty layout on first use; the boxes stay empty until
	  // initialize runs. The same root is returned on every call.
	  this.page.set(parameter);
	    if (this.root == null) {
	      this.buildUI();
	    }
    return this.root;
  }

  private void buildUI() {

    // Root for the page content
    this.root = new AnchorPane();
    // Layout nesting is root, then outer, then scroll, then box, and the five content boxes stack
    // inside box.
    this.root.setPadding(new Insets(0.0, 0.0, 0.0, 0.0));
    this.root.getStyleClass().add("page");

    // Outer box filling the whole root
    this.outer = new VBox(10.0);
    // Anchoring all four sides makes outer fill the root at any size.
    AnchorPane.setTopAnchor(this.outer, 0.0);
    AnchorPane.setRightAnchor(this.outer, 0.0);
    AnchorPane.setBottomAnchor(this.outer, 0.0);
    AnchorPane.setLeftAnchor(this.outer, 0.0);

    // We place the content in a scroller
    this.scroll = new ScrollPane();
    // Horizontal scrolling is off and the content is fitted to the viewport width, so text wraps
    // instead of widening the page.
    this.scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
    this.scroll.setFitToHeight(true);
    this.scroll.setFitToWidth(true);
    VBox.setVgrow(this.scroll, Priority.ALWAYS);
    this.outer.getChildren().add(this.scroll);

    // Main box holding all content boxes
    this.box = new VBox(10.0);
    this.box.getStyleClass().add("box");
    // subtract(0) yields a binding equal to the scroll width, which pins box to exactly the
    // viewport width.
    this.box.minWidthProperty().bind(this.scroll.widthProperty().subtract(0));
    this.box.maxWidthProperty().bind(this.scroll.widthProperty().subtract(0));

    // Width binding shared by the padded content boxes
    final DoubleBinding doubleBinding = Utils.createDoubleBinding(this.box);

  
    // At the top there is the image
    this.imageBox = new VBox(10.0);
    this.imageBox.setPadding(new Insets(0.0));
    // The image and reference boxes span the full box width, while the padded boxes use
    // doubleBinding.
    this.imageBox.minWidthProperty().bind(this.box.widthProperty());
    this.imageBox.maxWidthProperty().bind(this.box.widthProperty());
    // managed follows visible, and visible follows whether the box has children, so an empty box
    // takes no space and adds no VBox spacing.
    this.imageBox.managedProperty().bind(this.imageBox.visibleProperty());
    this.imageBox.visibleProperty().bind(Bindings.isNotEmpty(this.imageBox.getChildren()));

    // Top box below the image
    this.topBox = new VBox(5.0);
    this.topBox.setPadding(new Insets(0.0, 10.0, 10.0, 10.0));
    this.topBox.minWidthProperty().bind(doubleBinding);
    this.topBox.maxWidthProperty().bind(doubleBinding);
    // Vgrow lets the top box take spare height when the content is shorter than the viewport.
    VBox.setVgrow(this.topBox, Priority.ALWAYS);
   

    // Guided tour navigation
    this.tourNavigationBox = new VBox(10.0);
    this.tourNavigationBox.setPadding(new Insets(10));
    // The grey-box style class sets the tour navigation apart from the page text.
    this.tourNavigationBox.getStyleClass().add("grey-box");
    this.tourNavigationBox.minWidthProperty().bind(doubleBinding);
    this.tourNavigationBox.maxWidthProperty().bind(doubleBinding);
    this.tourNavigationBox.managedProperty().bind(this.tourNavigationBox.visibleProperty());
    this.tourNavigationBox.visibleProperty().bind(Bindings.isNotEmpty(this.tourNavigationBox.getChildren()));

    // Bottom box
    this.bottomBox = new VBox(10.0);
    this.bottomBox.setPadding(new Insets(10.0, 10.0, 10.0, 10.0));
    this.bottomBox.minWidthProperty().bind(doubleBinding);
    this.bottomBox.maxWidthProperty().bind(doubleBinding);
    this.bottomBox.managedProperty().bind(this.bottomBox.visibleProperty());
    this.bottomBox.visibleProperty().bind(Bindings.isNotEmpty(this.bottomBox.getChildren()));

    // Has no padding, so reference content can span edge to edge.
    this.bottomReferenceBox = new VBox(10.0);
    this.bottomReferenceBox.setPadding(new Insets(0.0, 0.0, 0.0, 0.0));
    this.bottomReferenceBox.minWidthProperty().bind(this.box.widthProperty());
    this.bottomReferenceBox.maxWidthProperty().bind(this.box.widthProperty());
    this.bottomReferenceBox.managedProperty().bind(this.bottomReferenceBox.visibleProperty());
    this.bottomReferenceBox.visibleProperty().bind(Bindings.isNotEmpty(this.bottomReferenceBox.getChildren()));
    
    // Finally - add all UI-elements
    this.box.getChildren().addAll(this.imageBox, this.topBox, this.tourNavigationBox, this.bottomBox, this.bottomReferenceBox);
    // box is the single scroll content; only the outer VBox goes into the root.
    this.scroll.setContent(this.box);
    this.root.getChildren().add(this.outer);
  }

  /**
   * This method handles a text size change event
   * 
   * @param value
   * @param oldValue
   * @param newValue
   */
  final void handleTextSizeChanges(final ObservableValue<? extends Number> value, final Number oldValue, final Number newValue) {

    // newValue must be an Integer, or the cast throws ClassCastException; the model's text-size
    // values pass through here.
    final Integer newTextSize = (Integer) newValue;

    // A fresh list joins all three tracked collections, so a single call resizes labels and text
    // nodes alike.
    final List<Node> fullList = new ArrayList<>(this.labeledList);
    fullList.addAll(this.contentLabeledList);
    fullList.addAll(this.contentTextList);

    // The nodes get the new size in one call; with no tracked nodes the array is simply empty.
    UIUtils.handleTextSizeChange(null, newTextSize, fullList.toArray(new Node[] {}));
  }

  /**
   * Method that handles locale change events
   * 
   * @param value
   * @param oldValue
   * @param newValue
   */
  final void handleLocaleChanges(final ObservableValue<? extends Locale> value, final Locale oldValue, final Locale newValue) {

  }

  /**
   * Method that handles guide change events
   * 
   * @param value
   * @param oldValue
   * @param newValue
   */
  final void handleGuideChanges(final ObservableValue<? extends Guide> value, final Guide oldValue, final Guide newValue) {
    // Clears the content lists along with the boxes, so no stale nodes stay tracked for text
    // sizing once the guide changes.
    this.contentLabeledList.clear();
    this.contentTextList.clear();
    this.imageBox.getChildren().clear();
    this.topBox.getChildren().clear();
    this.tourNavigationBox.getChildren().clear();
    this.bottomBox.getChildren().clear();
    this.bottomReferenceBox.getChildren().clear();

  }
}
