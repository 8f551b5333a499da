package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.control.CollapsibleItemPane;
import ch.dorlavo.swag.fx.commons.control.HyperlinkText;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.controller.GestureOverlay;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialogEvent;
import ch.dorlavo.swag.fx.commons.gesture.GesturePane;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideArtist;
import ch.dorlavo.swag.fx.commons.guide.GuideContentReference;
import ch.dorlavo.swag.fx.commons.guide.GuideContentText;
import ch.dorlavo.swag.fx.commons.guide.GuideHighlight;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectReference;
import ch.dorlavo.swag.fx.commons.guide.GuidePage;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.guide.GuideWebLink;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.model.FontData;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;
import ch.dorlavo.swag.fx.commons.util.Constants;
import ch.dorlavo.swag.fx.commons.util.DualAcceptor;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BrowserService;
import com.gluonhq.charm.down.plugins.DisplayService;
import com.gluonhq.charm.down.plugins.OrientationService;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.control.Slider;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.stage.WindowEvent;
import javafx.util.Pair;

import org.controlsfx.control.PopOver;

/**
 * Static factory for the UI pieces the pages share: dialogs and their contents, guide text, teaser rows of pages
 * and places, pseudo buttons, headers and combo boxes, image and tour tiles, place maps, swipable lists, popovers,
 * the thumbnail store and the search filters.
 */
public class UIHelper {

    /**
     * Node property that marks an open popover on its owner (see Menu).
     */
    private static final String PROPERTY_POPOVER = "popover";
    /**
     * Style class of the title overlay on image stacks; the info button toggles these nodes.
     */
    private static final String SC_IMAGE_TITLE = "image-title";
    private static final PseudoClass SELECTED = PseudoClass.getPseudoClass("selected");
    private static final PseudoClass ODD = PseudoClass.getPseudoClass("odd");
    private static final PseudoClass BEACON_NEARBY = PseudoClass.getPseudoClass("beacon-nearby");
    /**
     * Edge length of a thumbnail in a teaser row; phones get the small one.
     */
    private static final double THUMBNAIL_SIZE = 100d;
    private static final double THUMBNAIL_SIZE_PHONE = 80d;
    /**
     * Size of the round buttons on image stacks.
     */
    private static final double STACK_BUTTON_SIZE = 40d;
    /**
     * Height of a swipable list of teaser rows.
     */
    private static final double SWIPABLE_HEIGHT = 130d;
    /**
     * Zoom the map steps to on a double click.
     */
    private static final double MAP_ZOOM = 2d;

    /**
     * Thumbnails by file name. Filled from the image thread, cleared on the FX thread when the guide changes.
     */
    private static final Map<String, Image> THUMBNAIL_STORE = Collections.synchronizedMap(new HashMap<>());

    private UIHelper() {
    }

    /*
     * -------------------------------------------------------------------------
     * Guide content.
     * -------------------------------------------------------------------------
     */

    /**
     * Renders guide content (text runs and references) into one {@link TextFlow} added to <code>parent</code>.
     *
     * @param appModel       model, used to follow app references
     * @param browserService service that opens external references
     * @param textFlowService turns a text into nodes
     * @param context        the page, tour or artist the content belongs to, or <code>null</code>; a reference to it
     *                       does not navigate
     * @param parent         pane the text flow is added to
     * @param content        elements of the content; {@link GuideContentText} and {@link GuideContentReference} are
     *                       rendered
     * @param textList       receives every created {@link Text} for the text-size handling
     */
    public static void buildContent(AppModel appModel, BrowserService browserService, TextFlowService textFlowService, Object context, Pane parent, List<?> content, List<Text> textList) {
        buildContent(appModel, browserService, textFlowService, TextAlignment.LEFT, context, parent, content, textList);
    }

    /**
     * Same as {@link #buildContent(AppModel, BrowserService, TextFlowService, Object, Pane, List, List)} with an
     * alignment for the text flow.
     */
    public static void buildContent(AppModel appModel, BrowserService browserService, TextFlowService textFlowService, TextAlignment alignment, Object context, Pane parent, List<?> content, List<Text> textList) {
        if (content == null || content.isEmpty()) {
            return;
        }
        final TextFlow flow = new TextFlow();
        flow.getStyleClass().add("content");
        flow.setTextAlignment(alignment);
        flow.setMaxWidth(Double.MAX_VALUE);

        for (Object element : content) {
            if (element instanceof GuideContentText) {
                final GuideContentText text = (GuideContentText) element;
                final Pair<FontData, Color> style = Utils.fromGuideContentText(text);
                for (Node node : textFlowService.listFromString(text.getText())) {
                    if (node instanceof Text) {
                        applyFontData((Text) node, style.getKey(), style.getValue());
                        textList.add((Text) node);
                    }
                    flow.getChildren().add(node);
                }
            } else if (element instanceof GuideContentReference) {
                final HyperlinkText link = buildContentReference(appModel, browserService, context, (GuideContentReference) element);
                textList.add(link);
                flow.getChildren().add(link);
            }
        }
        parent.getChildren().add(flow);
    }

    private static HyperlinkText buildContentReference(AppModel appModel, BrowserService browserService, Object context, GuideContentReference reference) {
        final HyperlinkText link = new HyperlinkText(reference.getText() == null ? "" : reference.getText());
        Utils.addFontDataToNode(link, Constants.SCIPAIR_TEXT_LARGE.getValue().intValue(), FontWeight.NORMAL, FontPosture.REGULAR);
        applyFontData(link, (FontData) link.getUserData(), Color.BLACK);
        link.setUnderline(true);
        link.setHyperlink(reference.getRef());
        link.setUrlAcceptor(ContentReferenceUrlAcceptor.create(appModel, browserService, context));
        // A reference without a text of its own shows the title of what it points to.
        if (link.getText().isEmpty() && appModel.getGuide() != null) {
            Utils.findByReference(reference.getRef(), appModel.getGuide(), ContentReferenceAcceptor.create(link, reference));
        }
        return link;
    }

    private static void applyFontData(Text text, FontData fontData, Color color) {
        text.setUserData(fontData);
        text.setFill(color);
        text.setFont(Font.font(fontData.getFontFamily(), fontData.getWeight(), fontData.getPosture(), fontData.getSize()));
    }

    static void _lambda$buildContentReference$0(HyperlinkText text, GuideContentReference reference, Object target) {
        if (target instanceof IGuidePage) {
            text.setText(((IGuidePage) target).getTitle());
        } else if (target instanceof GuidePlace) {
            text.setText(((GuidePlace) target).getTitle());
        } else if (target instanceof GuideTour) {
            text.setText(((GuideTour) target).getTitle());
        } else if (target instanceof GuideWebLink) {
            text.setText(((GuideWebLink) target).getRef());
        }
    }

    static void _lambda$buildContentReference$2(ApplicationModel model, BrowserService browserService, Object context, String url) {
        final AppModel appModel = (AppModel) model;
        final Object type = Utils.handleReference(url, browserService, appModel.getGuide(), ModelFunction.create(context, model));
        if (type instanceof HsgNavigationType) {
            appModel.setNavigation((HsgNavigationType) type);
        }
    }

    /**
     * Puts the target of an app reference into the model and returns where to navigate, or <code>null</code> when
     * the target is the context the reference was found in or a tour without stops.
     */
    static Object modelFunctionAction(Object context, ApplicationModel model, Object target) {
        final AppModel appModel = (AppModel) model;
        if (target == null || target == context) {
            return null;
        }
        if (target instanceof GuideArtist) {
            appModel.setCurrentPage((GuideArtist) target);
            return HsgNavigationType.ARTIST;
        } else if (target instanceof GuidePage) {
            appModel.setCurrentPage((GuidePage) target);
            return HsgNavigationType.PAGE;
        } else if (target instanceof GuideObjectPage) {
            appModel.setCurrentPage((GuideObjectPage) target);
            return HsgNavigationType.OBJECT;
        } else if (target instanceof GuidePlace) {
            appModel.setCurrentPlace((GuidePlace) target);
            return HsgNavigationType.PLACE;
        } else if (target instanceof GuideTour && !((GuideTour) target).getObjects().isEmpty()) {
            appModel.setCurrentTour((GuideTour) target);
            return HsgNavigationType.TOUR;
        }
        return null;
    }

    /*
     * -------------------------------------------------------------------------
     * Image stacks.
     * -------------------------------------------------------------------------
     */

    /**
     * Creates the image of a page with a zoom button and a button that shows or hides the title on the image. The
     * image is loaded in the background; an SVG image is loaded as a scalable group.
     */
    public static StackPane createImageStack(AppModel appModel, VBox imageBox, IGuidePage page, List<Labeled> labeledList) {
        final StackPane stack = new StackPane();
        stack.getStyleClass().add("image-stack");
        stack.setAlignment(Pos.CENTER);
        final String full = page.getImage() != null ? page.getImage().getFull() : null;
        final SingleAcceptor<Bounds> boundsAcceptor = StackBoundsAcceptor.create(stack, imageBox);
        imageBox.layoutBoundsProperty().addListener((observable, oldValue, newValue) -> boundsAcceptor.accept(newValue));
        if (full != null && full.toLowerCase(Locale.ROOT).endsWith(".svg")) {
            Utils.startSVGImageTask(full, ImageStackAcceptor.create(false, imageBox, stack, appModel));
        } else {
            Utils.startImageTask(full, false, CreateImageStackAcceptor.lambdaFactory$(false, imageBox, appModel, page, stack, labeledList));
        }
        return stack;
    }

    static void _lambda$createImageStack$8(boolean openTwoPanes, Pane pane, StackPane stackPane, ApplicationModel model, Group group) {
        stackPane.getChildren().add(0, group);
        pane.widthProperty().addListener(GroupChangeListener.create(group));
        groupChangeAction(group, pane.widthProperty(), null, pane.getWidth());
    }

    /**
     * Scales an SVG group so that it fills the new width.
     */
    static void groupChangeAction(Group group, ObservableValue<?> observable, Number oldValue, Number newValue) {
        final double width = group.getLayoutBounds().getWidth();
        if (newValue != null && width > 0) {
            final double scale = newValue.doubleValue() / width;
            group.setScaleX(scale);
            group.setScaleY(scale);
        }
    }

    static void _lambda$createImageStack$10(boolean openTwoPanes, Pane pane, ApplicationModel model, IGuidePage page, StackPane stackPane, List<Labeled> labeledList, ImageView imageView) {
        imageView.setPreserveRatio(true);
        imageView.fitWidthProperty().bind(pane.widthProperty());
        stackPane.getChildren().add(0, imageView);

        if (page.getTitle() != null && !page.getTitle().isEmpty()) {
            final Label title = new Label(page.getTitle());
            title.getStyleClass().addAll(SC_IMAGE_TITLE, "background-box");
            title.setWrapText(true);
            title.setVisible(false);
            Utils.addFontDataToNode(title, 14, FontWeight.NORMAL, FontPosture.REGULAR);
            StackPane.setAlignment(title, Pos.BOTTOM_LEFT);
            StackPane.setMargin(title, new Insets(0, STACK_BUTTON_SIZE + 10, 5, 5));
            labeledList.add(title);
            stackPane.getChildren().add(title);
        }
        createButtons((AppModel) model, stackPane, imageView, Utils.createDoubleBinding(stackPane));
    }

    private static void createPlaceStack(AppModel appModel, VBox parent, GuidePlace place, StackPane stack, List<Node> nodesOnMap, SingleAcceptor<List<Node>> nodesTrigger) {
        Utils.startImageTask(place.getIcon().getFull(), false, CreatePlaceStackAcceptor.lambdaFactory$(appModel, place, stack, parent, nodesOnMap, nodesTrigger));
    }

    static void _lambda$createPlaceStack$11(AppModel model, GuidePlace place, StackPane pane, VBox box, List<Node> nodesOnMap, SingleAcceptor<List<Node>> nodesTrigger, ImageView imageView) {
        imageView.setPreserveRatio(true);
        imageView.fitWidthProperty().bind(pane.widthProperty());
        pane.getChildren().setAll(imageView);
        addMapMarkers(model, place, pane, nodesOnMap, nodesTrigger);
    }

    /*
     * -------------------------------------------------------------------------
     * Place maps.
     * -------------------------------------------------------------------------
     */

    /**
     * Creates the map of a place: the place's picture with a button per sub place and a marker per object. A
     * zoomable map sits on a {@link GesturePane} with zoom controls; a plain one is a stack. The map is added to
     * <code>parent</code> and its width follows the parent.
     *
     * @param nodesOnMap   receives the marker nodes (object buttons with id <code>objectId + "button"</code>, marker
     *                     panes with id <code>objectId</code> holding a "bg" and a "fg" image)
     * @param nodesTrigger called with <code>nodesOnMap</code> once the markers exist
     * @return the map, or <code>null</code> if the place has no picture
     */
    public static Pane createPlaceGesturePane(AppModel appModel, VBox parent, GuidePlace place, boolean zoomable, List<Node> nodesOnMap, SingleAcceptor<List<Node>> nodesTrigger) {
        if (place == null || place.getIcon() == null || place.getIcon().getFull() == null || place.getIcon().getFull().isEmpty()) {
            return null;
        }
        final StackPane stack = new StackPane();
        stack.getStyleClass().add("place-map");
        final DoubleBinding width = Utils.createDoubleBinding(parent, 0);
        stack.minWidthProperty().bind(width);
        stack.maxWidthProperty().bind(width);
        parent.getChildren().add(stack);

        if (!zoomable) {
            createPlaceStack(appModel, parent, place, stack, nodesOnMap, nodesTrigger);
            return stack;
        }

        final GesturePane gesturePane = new GesturePane();
        final DoubleProperty lastY = new SimpleDoubleProperty(0);
        gesturePane.addEventFilter(MouseEvent.MOUSE_PRESSED, PlaceGestureMouseHandler.create(gesturePane, lastY));
        gesturePane.addEventFilter(MouseEvent.MOUSE_DRAGGED, PlaceGestureDragHandler.create(gesturePane, lastY));
        gesturePane.addEventFilter(ScrollEvent.SCROLL, PlaceGestureScrollHandler.create(gesturePane));
        gesturePane.setOnMouseClicked(PlaceGesturePaneMouseHandler.create(gesturePane));
        stack.getChildren().add(gesturePane);

        final Slider slider = new Slider();
        slider.setBlockIncrement(1.0);
        slider.minProperty().bind(gesturePane.minScaleProperty());
        slider.maxProperty().bind(gesturePane.maxScaleProperty());
        HBox.setHgrow(slider, Priority.ALWAYS);
        final AtomicBoolean sliderDrivesZoom = new AtomicBoolean(true);
        slider.valueProperty().addListener(PlaceGestureZoomListener.create(sliderDrivesZoom, gesturePane));
        gesturePane.currentScaleProperty().addListener(PlaceSliderChangeListener.create(sliderDrivesZoom, slider));

        final Button reset = new Button();
        reset.getStyleClass().addAll("transparent", "graphic-only");
        Utils.setGraphicIcon(reset, MaterialDesignIcon.MAGNIFY_MINUS, ContentDisplay.GRAPHIC_ONLY, Colors.MENU_ICON_GREY, 20);
        reset.setOnAction(PlaceSliderResetHandler.create(slider));
        final Button magnify = new Button();
        magnify.getStyleClass().addAll("transparent", "graphic-only");
        Utils.setGraphicIcon(magnify, MaterialDesignIcon.MAGNIFY_PLUS, ContentDisplay.GRAPHIC_ONLY, Colors.MENU_ICON_GREY, 20);
        magnify.setOnAction(PlaceSliderActionHandler.create(slider));

        final HBox controls = new HBox(5, reset, slider, magnify);
        controls.setAlignment(Pos.CENTER);
        controls.getStyleClass().add(Utils.SC_CONTROL_BOX);
        addButton(controls, appModel);
        parent.getChildren().add(controls);

        Utils.startImageTask(place.getIcon().getFull(), false, PlaceImageAcceptor.create(stack, gesturePane, appModel, place, true, nodesOnMap, nodesTrigger));
        return stack;
    }

    static void _lambda$createPlaceGesturePane$21(GesturePane pane, DoubleProperty lastY, MouseEvent event) {
        lastY.set(event.getScreenY());
    }

    /**
     * While the map is not zoomed in, a vertical drag scrolls the page around the map instead of panning it.
     */
    static void placeGestureDragAction(GesturePane pane, DoubleProperty lastY, MouseEvent event) {
        if (pane.currentScaleProperty().get() <= pane.minScaleProperty().get()) {
            event.consume();
            findScrollPane(pane).ifPresent(ScrollPaneDragConsumer.create(event, lastY));
        }
    }

    /**
     * Scrolling over the map scrolls the page; only with Ctrl held down it zooms the map.
     */
    static void placeGestureScrollAction(GesturePane pane, ScrollEvent event) {
        if (!event.isControlDown()) {
            event.consume();
            findScrollPane(pane).ifPresent(ScrollPaneScrollConsumer.create(event));
        }
    }

    /**
     * A double click zooms in one step, or back out when zoomed in already.
     */
    static void placeGesturePaneMouseAction(GesturePane pane, MouseEvent event) {
        if (event.getClickCount() == 2) {
            event.consume();
            final double target = pane.currentScaleProperty().get() > pane.minScaleProperty().get() ? pane.minScaleProperty().get() : MAP_ZOOM;
            pane.zoomTo(target, pane.targetPointAtViewportCentre());
        }
    }

    static void scrollPaneScrollAction(ScrollEvent event, ScrollPane scrollPane) {
        final double height = scrollPane.getContent().getLayoutBounds().getHeight() - scrollPane.getViewportBounds().getHeight();
        if (height > 0) {
            scrollPane.setVvalue(scrollPane.getVvalue() - event.getDeltaY() / height);
        }
    }

    static void scrollPaneDragAction(MouseEvent event, DoubleProperty lastY, ScrollPane scrollPane) {
        final double height = scrollPane.getContent().getLayoutBounds().getHeight() - scrollPane.getViewportBounds().getHeight();
        if (height > 0) {
            scrollPane.setVvalue(scrollPane.getVvalue() - (event.getScreenY() - lastY.get()) / height);
        }
        lastY.set(event.getScreenY());
    }

    private static Optional<ScrollPane> findScrollPane(Node node) {
        Parent parent = node.getParent();
        while (parent != null && !(parent instanceof ScrollPane)) {
            parent = parent.getParent();
        }
        return Optional.ofNullable((ScrollPane) parent);
    }

    static void _lambda$createPlaceGesturePane$22(AtomicBoolean sliderDrivesZoom, GesturePane pane, ObservableValue<?> observable, Number oldScale, Number newScale) {
        if (sliderDrivesZoom.get()) {
            pane.zoomTo(newScale.doubleValue(), pane.targetPointAtViewportCentre());
        }
    }

    static void _lambda$createPlaceGesturePane$23(Slider slider, ActionEvent event) {
        event.consume();
        slider.increment();
    }

    static void _lambda$createPlaceGesturePane$24(Slider slider, ActionEvent event) {
        event.consume();
        slider.setValue(slider.getMin());
    }

    static void _lambda$createPlaceGesturePane$25(AtomicBoolean sliderDrivesZoom, Slider slider, ObservableValue<?> observable, Number oldValue, Number newValue) {
        sliderDrivesZoom.set(false);
        slider.setValue(newValue.doubleValue());
        sliderDrivesZoom.set(true);
    }

    static void _lambda$createPlaceGesturePane$26(StackPane pane, AppModel model, GuidePlace place, SingleAcceptor<ActionEvent> onShow, ActionEvent event) {
        model.setCurrentPlace(place);
        model.setNavigation(HsgNavigationType.PLACE);
        onShow.accept(event);
    }

    static void _lambda$createPlaceGesturePane$27(StackPane pane, GesturePane gesturePane, AppModel model, GuidePlace place, boolean zoomable, List<Node> nodesOnMap, SingleAcceptor<List<Node>> nodesTrigger, ImageView imageView) {
        imageView.setPreserveRatio(true);
        imageView.fitWidthProperty().bind(pane.widthProperty());
        final StackPane content = new StackPane(imageView);
        addMapMarkers(model, place, content, nodesOnMap, nodesTrigger);
        gesturePane.setContent(content);
        // The map is as high as its picture, also where the page holds more than fits on the screen.
        gesturePane.prefHeightProperty().bind(Bindings.createDoubleBinding(() -> imageView.getLayoutBounds().getHeight(), imageView.layoutBoundsProperty()));
        gesturePane.setMinHeight(Region.USE_PREF_SIZE);
    }

    /**
     * Adds a button per sub place and a marker per object to a map, replacing the markers of an earlier call.
     */
    private static void addMapMarkers(AppModel model, GuidePlace place, StackPane map, List<Node> nodesOnMap, SingleAcceptor<List<Node>> nodesTrigger) {
        final FlowPane markers = new FlowPane(5, 5);
        markers.getStyleClass().add("map-markers");
        markers.setPadding(new Insets(5));
        markers.setPickOnBounds(false);
        StackPane.setAlignment(markers, Pos.BOTTOM_LEFT);
        final Guide guide = model.getGuide();

        for (String subId : place.getSubs()) {
            final GuidePlace sub = guide.getPlace(subId);
            if (sub == null) {
                continue;
            }
            final Button button = new Button(sub.getTitle());
            button.setId(sub.getId() + "button");
            button.setUserData(sub);
            button.getStyleClass().addAll("white", "map-place");
            button.setOnAction(PlaceButtonActionHandler.create(map, model, sub, SubPlaceDefaultAcceptor.lambdaFactory$()));
            markers.getChildren().add(button);
        }
        final DoubleBinding markerSize = Bindings.createDoubleBinding(() -> STACK_BUTTON_SIZE);
        for (GuideObjectReference reference : place.getObjects()) {
            final GuideObjectPage object = guide.getObject(reference.getIdRef());
            if (object == null) {
                continue;
            }
            final StackPane marker = new StackPane();
            marker.setId(object.getId());
            marker.getStyleClass().add("map-marker");
            if (object.getImage() != null) {
                Utils.startImageTask(object.getImage().getThumbnail(), true, ImageViewAcceptor.create(false, reference, markerSize, marker));
            }
            final Button button = new Button(object.getTitle());
            button.setId(object.getId() + "button");
            button.getStyleClass().addAll("white", "map-object");
            button.setOnAction(PlaceStackHandler.create(model, map, button, nodesOnMap));
            markers.getChildren().addAll(marker, button);
        }

        map.getChildren().forEach(ClearLabelsConsumer.create(nodesOnMap));
        map.getChildren().removeIf(node -> node.getStyleClass().contains("map-markers"));
        map.getChildren().add(markers);
        nodesOnMap.addAll(markers.getChildren());
        nodesTrigger.accept(nodesOnMap);
    }

    /**
     * Opens the object of a map marker; the marker stays selected on the map.
     */
    static void placeStackAction(AppModel model, StackPane pane, Button button, List<Node> nodesOnMap, ActionEvent event) {
        event.consume();
        for (Node node : nodesOnMap) {
            node.pseudoClassStateChanged(SELECTED, node == button);
        }
        final GuideObjectPage object = model.getGuide().getObject(button.getId().replace("button", ""));
        if (object != null) {
            model.setHighlightObject(object);
            model.setCurrentPage(object);
            model.setNavigation(HsgNavigationType.PAGE);
        }
    }

    /**
     * Puts an object's image into its marker twice: "bg" shown while the object is not nearby, "fg" (brightened)
     * while it is, as the marker's "beacon-nearby" state (set by the place page) tells when the image arrives.
     */
    static void _lambda$addImageView$32(boolean openTwoPanes, GuideObjectReference reference, DoubleBinding size, StackPane marker, ImageView background) {
        background.setId(reference.getIdRef() + "bg");
        background.setPreserveRatio(true);
        background.fitHeightProperty().bind(size);
        final ImageView foreground = new ImageView(background.getImage());
        foreground.setId(reference.getIdRef() + "fg");
        foreground.setPreserveRatio(true);
        foreground.fitHeightProperty().bind(size);
        foreground.setEffect(new ColorAdjust(0, 0, 0.3, 0));
        foreground.setVisible(marker.getPseudoClassStates().contains(BEACON_NEARBY));
        background.setVisible(!foreground.isVisible());
        marker.getChildren().addAll(background, foreground);
    }

    private static void addButton(Pane pane, AppModel appModel) {
        final Button places = new Button();
        places.getStyleClass().addAll("transparent", "graphic-only");
        Utils.setGraphicIcon(places, MaterialDesignIcon.MAP, ContentDisplay.GRAPHIC_ONLY, Colors.MENU_ICON_GREY, 20);
        places.setOnAction(AddButtonActionHandler.create(appModel));
        pane.getChildren().add(places);
    }

    static void _lambda$addButton$33(AppModel model, ActionEvent event) {
        event.consume();
        model.setNavigation(HsgNavigationType.PLACES);
    }

    static void _lambda$clearLabels$34(List<Node> items, Node node) {
        if (node instanceof Pane) {
            items.removeAll(((Pane) node).getChildren());
        }
    }

    /*
     * -------------------------------------------------------------------------
     * Buttons on image stacks.
     * -------------------------------------------------------------------------
     */

    private static void createButtons(AppModel appModel, StackPane stack, ImageView imageView, DoubleBinding width) {
        final Button zoom = new Button();
        zoom.getStyleClass().addAll("round", "graphic-only");
        Utils.setGraphicIcon(zoom, MaterialDesignIcon.MAGNIFY_PLUS, ContentDisplay.GRAPHIC_ONLY, Color.WHITE, 20);
        final DoubleBinding zoomSize = Bindings.createDoubleBinding(ButtonCallable.create(STACK_BUTTON_SIZE, width, zoom), width);
        zoom.minWidthProperty().bind(zoomSize);
        zoom.minHeightProperty().bind(zoomSize);
        zoom.setOnAction(ImageViewHandler.create(appModel, imageView));
        StackPane.setAlignment(zoom, Pos.BOTTOM_RIGHT);
        StackPane.setMargin(zoom, new Insets(5));

        final Button info = new Button();
        info.getStyleClass().addAll("round", "graphic-only");
        Utils.setGraphicIcon(info, MaterialDesignIcon.INFORMATION_OUTLINE, ContentDisplay.GRAPHIC_ONLY, Color.WHITE, 20);
        final DoubleBinding infoSize = Bindings.createDoubleBinding(ButtonAltCallable.create(STACK_BUTTON_SIZE, width, info), width);
        info.minWidthProperty().bind(infoSize);
        info.minHeightProperty().bind(infoSize);
        info.setOnAction(StackButtonHandler.create(appModel, stack, info));
        StackPane.setAlignment(info, Pos.TOP_RIGHT);
        StackPane.setMargin(info, new Insets(5));

        stack.getChildren().addAll(zoom, info);
        stack.addEventHandler(MouseEvent.MOUSE_ENTERED, ButtonMouseHandler.create(stack));
        stack.addEventHandler(MouseEvent.MOUSE_EXITED, ButtonAltMouseHandler.create(stack));
    }

    /**
     * Size of the zoom button: its full size, but at most a sixth of the image width.
     */
    static Double _lambda$createButtons$28(double size, DoubleBinding width, Button button) {
        return Math.min(size, width.get() / 6d);
    }

    static void _lambda$createButtons$29(StackPane pane, MouseEvent event) {
        setStackButtonsOpacity(pane, 1d);
    }

    /**
     * Size of the info button: as the zoom button, but never below half its size.
     */
    static Double _lambda$createButtons$30(double size, DoubleBinding width, Button button) {
        return Math.max(size / 2d, Math.min(size, width.get() / 6d));
    }

    static void _lambda$createButtons$31(StackPane pane, MouseEvent event) {
        setStackButtonsOpacity(pane, 0.6d);
    }

    private static void setStackButtonsOpacity(StackPane pane, double opacity) {
        for (Node node : pane.getChildren()) {
            if (node instanceof Button) {
                node.setOpacity(opacity);
            }
        }
    }

    /**
     * Shows the image of a stack zoomable in the gesture overlay.
     */
    static void imageViewAction(ApplicationModel model, ImageView view, ActionEvent event) {
        event.consume();
        final AppModel appModel = (AppModel) model;
        final GestureOverlay overlay = appModel.getGestureOverlay();
        if (overlay != null) {
            overlay.getMinify().setOnAction(OverlayHandler.create(overlay));
            overlay.getMagnify().setOnAction(OverlaySecondHandler.create(overlay));
        }
        appModel.setShowImage(view.getImage());
    }

    static void overlayAction(GestureOverlay overlay, ActionEvent event) {
        event.consume();
        overlay.getSlider().decrement();
    }

    static void overlaySecondAction(GestureOverlay overlay, ActionEvent event) {
        event.consume();
        overlay.getSlider().increment();
    }

    /**
     * Shows or hides the title on the image.
     */
    static void stackButtonAction(ApplicationModel model, StackPane pane, Button button, ActionEvent event) {
        event.consume();
        for (Node node : pane.getChildren()) {
            if (node.getStyleClass().contains(SC_IMAGE_TITLE)) {
                node.setVisible(!node.isVisible());
                button.pseudoClassStateChanged(SELECTED, node.isVisible());
            }
        }
    }

    /**
     * The image stack is as wide as its box.
     */
    static void stackBoundsAction(StackPane pane, VBox box, Bounds bounds) {
        if (bounds != null) {
            pane.setMaxWidth(bounds.getWidth());
        }
    }

    /*
     * -------------------------------------------------------------------------
     * Thumbnails.
     * -------------------------------------------------------------------------
     */

    private static void triggerThumbnailTask(String thumbnail, EventHandler<ActionEvent> handler, StackPane pane, VBox box) {
        final SingleAcceptor<Bounds> boundsAcceptor = ThumbnailBoundsAcceptor.create(pane, box);
        box.layoutBoundsProperty().addListener((observable, oldValue, newValue) -> boundsAcceptor.accept(newValue));
        Utils.startImageTask(thumbnail, true, ThumbnailImageAcceptor.create(handler, pane, box));
    }

    static void _lambda$triggerThumbnailTask$35(StackPane pane, VBox box, Bounds bounds) {
        if (bounds != null && bounds.getHeight() > 0) {
            pane.setMinHeight(Math.max(thumbnailSize(), bounds.getHeight()));
        }
    }

    static void _lambda$triggerThumbnailTask$37(EventHandler<ActionEvent> handler, StackPane pane, VBox box, ImageView imageView) {
        imageView.setPreserveRatio(true);
        imageView.setFitWidth(thumbnailSize());
        imageView.setFitHeight(thumbnailSize());
        for (Node node : pane.getChildren()) {
            if (node instanceof Labeled) {
                ((Labeled) node).setGraphic(imageView);
                if (node instanceof Button && handler != null) {
                    ((Button) node).setOnAction(handler);
                }
            }
        }
    }

    /**
     * Loads a thumbnail into the thumbnail button of a teaser row (see {@link #buildSubUI}); a click on it shows the
     * page's image, then calls <code>onShow</code>.
     */
    public static void updateThumbnailImage(AppModel appModel, IGuidePage page, Pane pane, Pane container, Button button, String thumbnail, SingleAcceptor<ActionEvent> onShow) {
        final EventHandler<ActionEvent> handler = page != null ? ImageButtonActionHandler.create(page, appModel, onShow) : null;
        createImageButton(button, UpdateThumbnailBoundsAcceptor.create(pane, container));
        Utils.startImageTask(thumbnail, true, UpdateThumbnailImageAcceptor.create(button, handler, pane, container));
    }

    /**
     * Loads a thumbnail into the thumbnail label of a teaser row.
     */
    public static void updateThumbnailImage(AppModel appModel, IGuidePage page, Pane pane, Pane container, Label label, String thumbnail) {
        createImageLabel(label, UpdateThumbnailBoundsAltAcceptor.create(pane, container));
        Utils.startImageTask(thumbnail, true, UpdateThumbnailLabelAcceptor.create(label, pane, container));
    }

    static void _lambda$updateThumbnailImage$38(Pane pane, Pane container, Bounds bounds) {
        fitContainer(pane, container, bounds);
    }

    static void _lambda$updateThumbnailImage$40(Button button, EventHandler<ActionEvent> handler, Pane pane, Pane container, ImageView imageView) {
        imageView.setPreserveRatio(true);
        imageView.setFitWidth(thumbnailSize());
        imageView.setFitHeight(thumbnailSize());
        button.setGraphic(imageView);
        button.setOnAction(handler);
        PaneBoundsAcceptor.create(pane, container).accept(button.getLayoutBounds());
    }

    static void _lambda$updateThumbnailImage$41(Pane pane, Pane container, Bounds bounds) {
        fitContainer(pane, container, bounds);
    }

    static void _lambda$updateThumbnailImage$43(Label label, Pane pane, Pane container, ImageView imageView) {
        imageView.setPreserveRatio(true);
        imageView.setFitWidth(thumbnailSize());
        imageView.setFitHeight(thumbnailSize());
        label.setGraphic(imageView);
        PaneBoundsSecondAcceptor.create(pane, container).accept(label.getLayoutBounds());
    }

    static void paneBoundsAction(Pane pane, Pane container, Bounds bounds) {
        fitContainer(pane, container, bounds);
    }

    static void paneBoundsSecondAction(Pane pane, Pane container, Bounds bounds) {
        fitContainer(pane, container, bounds);
    }

    /**
     * The row container is at least as high as its thumbnail.
     */
    private static void fitContainer(Pane pane, Pane container, Bounds bounds) {
        if (container != null && bounds != null) {
            container.setMinHeight(Math.max(container.getMinHeight(), bounds.getHeight()));
            pane.requestLayout();
        }
    }

    /**
     * Shows the full image of the page behind a thumbnail, then calls the acceptor if there is one.
     */
    static void _lambda$handleImageButtonAction$44(IGuidePage page, AppModel model, SingleAcceptor<ActionEvent> onShow, ActionEvent event) {
        event.consume();
        if (page.getImage() != null) {
            Utils.startImageTask(page.getImage().getFull(), false, imageView -> model.setShowImage(imageView.getImage()));
        }
        if (onShow != null) {
            onShow.accept(event);
        }
    }

    private static void createImageButton(Button button, SingleAcceptor<Bounds> boundsAcceptor) {
        button.layoutBoundsProperty().addListener(ImageButtonBoundsListener.lambdaFactory$(boundsAcceptor));
        button.focusedProperty().addListener(ImageButtonFocusListener.lambdaFactory$(boundsAcceptor, button));
    }

    static void _lambda$createImageButton$45(SingleAcceptor<Bounds> boundsAcceptor, ObservableValue<?> observable, Bounds oldValue, Bounds newValue) {
        boundsAcceptor.accept(newValue);
    }

    static void _lambda$createImageButton$46(SingleAcceptor<Bounds> boundsAcceptor, Button button, ObservableValue<?> observable, Boolean oldValue, Boolean newValue) {
        button.pseudoClassStateChanged(SELECTED, newValue);
        boundsAcceptor.accept(button.getLayoutBounds());
    }

    private static void createImageLabel(Label label, SingleAcceptor<Bounds> boundsAcceptor) {
        label.layoutBoundsProperty().addListener(ImageLabelBoundsListener.lambdaFactory$(boundsAcceptor));
        label.focusedProperty().addListener(ImageLabelFocusListener.lambdaFactory$(boundsAcceptor, label));
    }

    static void _lambda$createImageLabel$47(SingleAcceptor<Bounds> boundsAcceptor, ObservableValue<?> observable, Bounds oldValue, Bounds newValue) {
        boundsAcceptor.accept(newValue);
    }

    static void _lambda$createImageLabel$48(SingleAcceptor<Bounds> boundsAcceptor, Label label, ObservableValue<?> observable, Boolean oldValue, Boolean newValue) {
        label.pseudoClassStateChanged(SELECTED, newValue);
        boundsAcceptor.accept(label.getLayoutBounds());
    }

    private static double thumbnailSize() {
        return isPhone() ? THUMBNAIL_SIZE_PHONE : THUMBNAIL_SIZE;
    }

    private static boolean isPhone() {
        return (Boolean) Services.get(DisplayService.class).map(IsPhoneFunction.create()).orElse(Boolean.FALSE);
    }

    private static boolean isDesktop() {
        return (Boolean) Services.get(DisplayService.class).map(IsDesktopFunction.create()).orElseGet(IsDesktopSupplier.create());
    }

    /*
     * -------------------------------------------------------------------------
     * Swipable lists, teaser rows and placeholders.
     * -------------------------------------------------------------------------
     */

    /**
     * Creates a horizontal {@link SwipePane} with one teaser (image, title, subtitle, show button) per page. The
     * caller adds it to the layout.
     *
     * @param parent   the box the list goes into; the list is as wide as it
     * @param keep     whether the teasers stay built while swiped out of sight
     * @param onSelect called with the event and the page after the show button has opened the page
     */
    public static SwipePane buildSwipableSubUI(UIComponentLoader loader, OrientationService orientationService, AppModel appModel, Resource resource, Pane parent, List<IGuidePage> pages, List<Labeled> labeledList, boolean keep, DualAcceptor<ActionEvent, IGuidePage> onSelect) {
        final SwipePane swipePane = new SwipePane();
        swipePane.getStyleClass().add("swipable-sub-ui");
        swipePane.setOrientation(Orientation.HORIZONTAL);
        swipePane.setLoadRestrictionType(SwipePane.LoadRestrictionType.THREE);
        swipePane.setBackVisible(false);
        swipePane.setCloseVisible(false);
        swipePane.setProgressVisible(false);
        swipePane.setCirclesVerticalVisible(false);
        swipePane.setMinHeight(SWIPABLE_HEIGHT);
        swipePane.setPrefHeight(SWIPABLE_HEIGHT);
        swipePane.minWidthProperty().bind(parent.widthProperty());
        swipePane.maxWidthProperty().bind(parent.widthProperty());
        swipePane.layoutBoundsProperty().addListener(SwipableSubUIBoundsListener.lambdaFactory$(swipePane));

        for (int i = 0; i < pages.size(); i++) {
            final IGuidePage page = pages.get(i);
            final SwipePanePlaceholder<Void> placeholder = new SwipePanePlaceholder<>(swipePane, loader, HsgComponents.EMPTY_STACK, keep);
            swipePane.getPanes().add(placeholder);
            placeholder.loadComponent();
            final StackPane stack = (StackPane) placeholder.getContent();
            if (stack == null) {
                continue;
            }
            final String thumbnail = page.getImage() != null ? page.getImage().getThumbnail() : null;
            triggerLoadImage(orientationService, placeholder, stack, parent, thumbnail);

            final VBox textBox = new VBox(5);
            textBox.getStyleClass().add("background-box");
            textBox.setAlignment(Pos.CENTER_LEFT);
            textBox.setPadding(new Insets(10));
            textBox.setMaxHeight(Region.USE_PREF_SIZE);
            StackPane.setAlignment(textBox, Pos.BOTTOM_LEFT);
            final Label title = createLabel(page.getTitle(), 16, labeledList);
            final Label subtitle = createLabel(page.getSubtitle(), 13, labeledList);
            final Button show = createShowButton(Utils.getTranslation(resource, appModel.getGuide(), "page.sub.object.show"), labeledList);
            show.setOnAction(SubUIActionHandler.lambdaFactory$(appModel, page, onSelect));
            textBox.getChildren().addAll(title, subtitle, show);
            stack.getChildren().add(textBox);
            Platform.runLater(StackPaneRunnable.create(show, appModel, parent, i, stack));
        }
        return swipePane;
    }

    static void _lambda$buildSwipableSubUI$49(AppModel model, IGuidePage page, DualAcceptor<ActionEvent, IGuidePage> onSelect, ActionEvent event) {
        event.consume();
        model.setCurrentPage(page);
        model.setNavigation(page instanceof GuideArtist ? HsgNavigationType.ARTIST : HsgNavigationType.PAGE);
        if (onSelect != null) {
            onSelect.accept(event, page);
        }
    }

    /**
     * The page indicator is only shown when there is something to swipe to.
     */
    static void _lambda$buildSwipableSubUI$50(SwipePane swipePane, ObservableValue<?> observable, Bounds oldValue, Bounds newValue) {
        swipePane.setCirclesVisible(swipePane.getPanes().size() > 1);
    }

    private static void triggerLoadImage(OrientationService orientationService, SwipePanePlaceholder<Void> placeholder, StackPane stack, Pane pane, String thumbnail) {
        Utils.startImageTask(thumbnail, true, TriggerLoadImageAcceptor.lambdaFactory$(orientationService, placeholder, stack, pane));
    }

    /**
     * Puts the teaser image behind the texts; in landscape it is fitted to the height, in portrait to the width.
     */
    static void _lambda$triggerLoadImage$51(OrientationService orientationService, SwipePanePlaceholder<Void> placeholder, StackPane stack, Pane pane, ImageView imageView) {
        imageView.setPreserveRatio(true);
        final boolean landscape = orientationService != null && orientationService.getOrientation().orElse(Orientation.VERTICAL) == Orientation.HORIZONTAL;
        if (landscape) {
            imageView.fitHeightProperty().bind(placeholder.heightProperty());
        } else {
            imageView.fitWidthProperty().bind(pane.widthProperty());
        }
        stack.getChildren().add(0, imageView);
    }

    /**
     * Adds an empty page to the swipe pane and returns it with its content pane, which the caller fills.
     *
     * @param keep whether the content stays while the page is out of sight
     */
    public static Pair<SwipePanePlaceholder<Void>, Pane> buildPlaceholder(UIComponentLoader loader, SwipePane swipePane, boolean keep) {
        final SwipePanePlaceholder<Void> placeholder = new SwipePanePlaceholder<>(swipePane, loader, HsgComponents.EMPTY, keep);
        swipePane.getPanes().add(placeholder);
        placeholder.loadComponent();
        return new Pair<>(placeholder, placeholder.getContent());
    }

    /**
     * Teaser row of a page that opens the page.
     */
    public static Pane buildSubUI(AppModel appModel, Pane parent, IGuidePage page, String title, String subtitle, String buttonText, String thumbnail, List<Labeled> labeledList, boolean imageButton) {
        return buildSubUI(appModel, parent, page, title, subtitle, buttonText, thumbnail, labeledList, imageButton, null);
    }

    /**
     * Teaser row of a page that opens the page, then calls <code>onShow</code>.
     */
    public static Pane buildSubUI(AppModel appModel, Pane parent, IGuidePage page, String title, String subtitle, String buttonText, String thumbnail, List<Labeled> labeledList, boolean imageButton, SingleAcceptor<ActionEvent> onShow) {
        final SingleAcceptor<ActionEvent> openPage = event -> {
            event.consume();
            appModel.setCurrentPage(page);
            appModel.setNavigation(page instanceof GuideArtist ? HsgNavigationType.ARTIST : HsgNavigationType.PAGE);
            if (onShow != null) {
                onShow.accept(event);
            }
        };
        return buildSubUI(appModel, parent, page, title, subtitle, buttonText, thumbnail, labeledList, imageButton, true, AcceptorEventHandler.lambdaFactory$(openPage));
    }

    /**
     * Teaser row whose show button only calls <code>onShow</code>.
     */
    public static Pane buildSubUI(AppModel appModel, Pane parent, String title, String subtitle, String buttonText, String thumbnail, List<Labeled> labeledList, boolean imageButton, SingleAcceptor<ActionEvent> onShow) {
        return buildSubUI(appModel, parent, title, subtitle, buttonText, thumbnail, labeledList, imageButton, true, onShow);
    }

    /**
     * Teaser row: a thumbnail (a button with id "thumbnail" or a label with id "thumbnailLabel") and a box with
     * the labels "title1" and "title2" and the button "show", in a row with id "container". The row is added to
     * <code>parent</code> if there is one.
     *
     * @param imageButton <code>true</code> for a thumbnail button, <code>false</code> for a thumbnail label
     * @param showButton  whether the show button is visible
     * @param onShow      action of the show button
     */
    public static Pane buildSubUI(AppModel appModel, Pane parent, String title, String subtitle, String buttonText, String thumbnail, List<Labeled> labeledList, boolean imageButton, boolean showButton, SingleAcceptor<ActionEvent> onShow) {
        return buildSubUI(appModel, parent, null, title, subtitle, buttonText, thumbnail, labeledList, imageButton, showButton, onShow == null ? null : AcceptorEventHandler.lambdaFactory$(onShow));
    }

    @SuppressWarnings("unchecked")
    private static StackPane buildSubUI(AppModel appModel, Pane parent, IGuidePage page, String title, String subtitle, String buttonText, String thumbnail, List<Labeled> labeledList, boolean imageButton, boolean showButton, EventHandler showHandler) {
        final StackPane stack = new StackPane();
        stack.getStyleClass().add("sub-ui");

        final StackPane thumbnailPane = new StackPane();
        thumbnailPane.setMinWidth(thumbnailSize());
        final Labeled thumbnailNode;
        if (imageButton) {
            thumbnailNode = new Button();
            thumbnailNode.setId("thumbnail");
            thumbnailNode.getStyleClass().addAll("transparent", "graphic-only");
        } else {
            thumbnailNode = new Label();
            thumbnailNode.setId("thumbnailLabel");
        }
        thumbnailNode.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        thumbnailPane.getChildren().add(thumbnailNode);

        final VBox box = new VBox(3);
        box.setAlignment(Pos.CENTER_LEFT);
        HBox.setHgrow(box, Priority.ALWAYS);
        final Label title1 = createLabel(title, 18, labeledList);
        title1.setId("title1");
        final Label title2 = createLabel(subtitle, 14, labeledList);
        title2.setId("title2");
        final Button show = createShowButton(buttonText, labeledList);
        show.setId("show");
        show.setVisible(showButton);
        show.managedProperty().bind(show.visibleProperty());
        show.setOnAction(showHandler);
        box.getChildren().addAll(title1, title2, show);

        final HBox container = new HBox(10, thumbnailPane, box);
        container.setId("container");
        container.setAlignment(Pos.CENTER_LEFT);
        stack.getChildren().add(container);

        final SingleAcceptor<Bounds> boundsAcceptor = SubUIBoundsAcceptor.lambdaFactory$(stack, box);
        final SingleAcceptor<Bounds> fitAcceptor = SubUIFitAcceptor.lambdaFactory$(thumbnailPane, box);
        stack.layoutBoundsProperty().addListener((observable, oldValue, newValue) -> boundsAcceptor.accept(newValue));
        box.layoutBoundsProperty().addListener((observable, oldValue, newValue) -> fitAcceptor.accept(newValue));

        if (thumbnail != null && !thumbnail.isEmpty()) {
            final EventHandler<ActionEvent> handler = page != null && imageButton ? ImageButtonActionHandler.create(page, appModel, null) : null;
            triggerThumbnailTask(thumbnail, handler, thumbnailPane, box);
        }
        if (parent != null) {
            parent.getChildren().add(stack);
            Platform.runLater(ButtonPaneRunnable.create(show, appModel, parent, parent.getChildren().indexOf(stack), stack));
        }
        return stack;
    }

    /**
     * The text box takes the width the thumbnail leaves.
     */
    static void _lambda$buildSubUI$52(StackPane stack, VBox box, Bounds bounds) {
        if (bounds != null) {
            box.setMaxWidth(Math.max(0, bounds.getWidth() - thumbnailSize() - 10));
        }
    }

    /**
     * The thumbnail column is as high as the texts beside it.
     */
    static void _lambda$buildSubUI$53(StackPane thumbnailPane, VBox box, Bounds bounds) {
        if (bounds != null) {
            thumbnailPane.setMinHeight(Math.max(thumbnailSize(), bounds.getHeight()));
        }
    }

    static void buttonPaneRunnableAction(Button button, AppModel model, Pane pane, int index, StackPane stackPane) {
        styleRow(button, model, index, stackPane);
    }

    static void stackPaneAction(Button button, ApplicationModel model, Pane pane, int index, StackPane stackPane) {
        styleRow(button, model, index, stackPane);
    }

    /**
     * Marks every second row and brings the show button to the current text size once the row is in place.
     */
    private static void styleRow(Button button, ApplicationModel model, int index, StackPane stackPane) {
        stackPane.pseudoClassStateChanged(ODD, index % 2 == 1);
        UIUtils.updateTextSize(button, model.getTextSize());
    }

    /**
     * Teaser row of a place. With a place, the show button opens it; without one, the button only consumes the
     * event.
     */
    public static Pane buildSubPlaceUI(AppModel appModel, Pane parent, GuidePlace place, String title, String subtitle, String buttonText, String thumbnail, List<Labeled> labeledList, boolean imageButton) {
        final SingleAcceptor<ActionEvent> onShow = SubPlaceDefaultAcceptor.lambdaFactory$();
        final EventHandler<ActionEvent> handler = place == null ? AcceptorEventHandler.lambdaFactory$(onShow) : SubPlaceActionHandler.lambdaFactory$(place, appModel, onShow);
        return buildSubUI(appModel, parent, null, title, subtitle, buttonText, thumbnail, labeledList, imageButton, true, handler);
    }

    static void _lambda$buildSubPlaceUI$54(GuidePlace place, AppModel model, SingleAcceptor<ActionEvent> onShow, ActionEvent event) {
        model.setCurrentPlace(place);
        model.setNavigation(HsgNavigationType.PLACE);
        onShow.accept(event);
    }

    static void _lambda$buildSubPlaceUI$55(ActionEvent event) {
        event.consume();
    }

    private static Label createLabel(String text, int size, List<Labeled> labeledList) {
        final Label label = new Label(text);
        label.setWrapText(true);
        label.setMinHeight(Region.USE_PREF_SIZE);
        Utils.addFontDataToNode(label, size, FontWeight.NORMAL, FontPosture.REGULAR);
        labeledList.add(label);
        return label;
    }

    private static Button createShowButton(String text, List<Labeled> labeledList) {
        final Button show = new Button(text == null ? "" : text.toUpperCase(Locale.getDefault()));
        show.getStyleClass().addAll("transparent", "black-font");
        Utils.setSVGIcon(show, Utils.ARROW_V2, ContentDisplay.LEFT, Color.BLACK, 1.5, 1.5);
        show.setGraphicTextGap(10);
        Utils.addFontDataToNode(show, 14, FontWeight.NORMAL, FontPosture.REGULAR);
        labeledList.add(show);
        return show;
    }

    /*
     * -------------------------------------------------------------------------
     * Dialogs.
     * -------------------------------------------------------------------------
     */

    /**
     * Creates a dialog. While a dialog created with <code>blur</code> is open, the app behind it is blurred.
     */
    public static SimpleDialog createDialog(AppModel appModel, boolean blur) {
        final SimpleDialog dialog = new SimpleDialog();
        dialog.setOnDialogOpened(DialogEventHandler.lambdaFactory$(blur, appModel));
        dialog.setOnDialogClosed(DialogCloseHandler.lambdaFactory$(appModel));
        return dialog;
    }

    static void _lambda$createDialog$56(boolean blur, AppModel model, SimpleDialogEvent event) {
        if (blur) {
            model.setRequestGlobalBlur(true);
        }
    }

    static void _lambda$createDialog$57(AppModel model, SimpleDialogEvent event) {
        model.setRequestGlobalBlur(false);
    }

    /**
     * Content of the intro dialog: the intro page's title and text and a button that closes the dialog with OK.
     */
    public static Region createIntroDialogContent(Resource resource, AppModel appModel, BrowserService browserService, TextFlowService textFlowService, SimpleDialog dialog, GuidePage introPage) {
        final Label title = new Label(introPage.getTitle());
        title.getStyleClass().add("content-text-white");
        title.setMaxWidth(Double.MAX_VALUE);
        title.setWrapText(true);
        Utils.addFontDataToNode(title, 18, FontWeight.NORMAL, FontPosture.REGULAR);

        final List<Text> texts = new ArrayList<>();
        final VBox textBox = new VBox(5);
        buildContent(appModel, browserService, textFlowService, introPage, textBox, introPage.getContent(), texts);
        texts.forEach(text -> text.setFill(Color.WHITE));
        final ScrollPane scroll = new ScrollPane(textBox);
        scroll.getStyleClass().add("transparent");
        scroll.setFitToWidth(true);
        VBox.setVgrow(scroll, Priority.ALWAYS);

        final Button okButton = createDialogButton(Utils.getTranslation(resource, appModel.getGuide(), "intro.ok"));
        okButton.setOnAction(IntroDialogHandler.create(dialog));

        final VBox content = new VBox(10.0d, title, scroll, new Separator(), okButton);
        content.setMaxWidth(Double.MAX_VALUE);
        content.setPadding(new Insets(15, 10, 10, 10));
        Platform.runLater(ModelButtonRunnable.create(okButton, appModel));
        return content;
    }

    static void introDialogContentAction(SimpleDialog dialog, ActionEvent event) {
        closeDialog(dialog, ButtonType.OK, event);
    }

    /**
     * Content of the dialog of nearby objects: a teaser row per nearby object (opening it closes the dialog with
     * OK), a button per row to hide that object, and buttons to close the dialog with OK (keep showing nearby
     * objects) or CANCEL (hide all of them).
     */
    public static Region createNearbyDialogContent(Resource resource, AppModel appModel, SimpleDialog dialog) {
        final Label title = new Label(Utils.getTranslation(resource, appModel.getGuide(), "ble.nearby.title"));
        title.getStyleClass().add("content-text-white");
        title.setMaxWidth(Double.MAX_VALUE);
        title.setWrapText(true);
        Utils.addFontDataToNode(title, 18, FontWeight.NORMAL, FontPosture.REGULAR);

        final List<Labeled> labeledList = new ArrayList<>();
        final VBox list = new VBox(5);
        for (String id : appModel.getNearbyObjectsOrdered()) {
            final GuideObjectPage page = appModel.getGuide().getObject(id);
            if (page == null) {
                continue;
            }
            final String thumbnail = page.getImage() != null ? page.getImage().getThumbnail() : null;
            final HBox row = new HBox(5);
            row.setAlignment(Pos.CENTER_LEFT);
            final Pane teaser = buildSubUI(appModel, row, page, page.getTitle(), page.getSubtitle(), Utils.getTranslation(resource, appModel.getGuide(), "page.sub.object.show"), thumbnail, labeledList, false, NearbyDialogAcceptor.create(dialog));
            HBox.setHgrow(teaser, Priority.ALWAYS);
            final Button hide = new Button();
            hide.getStyleClass().addAll("transparent", "graphic-only");
            Utils.setSVGIcon(hide, Utils.CLOSE_V3, ContentDisplay.GRAPHIC_ONLY, Color.WHITE, 1.5, 1.5);
            hide.setOnAction(NearbyPageHandler.create(appModel, page, list, row));
            row.getChildren().add(hide);
            list.getChildren().add(row);
        }
        list.getChildren().forEach(NearbyNodeConsumer.create());
        list.getChildren().forEach(NearbyNodeLayoutConsumer.create());
        labeledList.forEach(NodeConsumer.create(node -> ((Labeled) node).setTextFill(Color.WHITE)));
        final ScrollPane scroll = new ScrollPane(list);
        scroll.getStyleClass().add("transparent");
        scroll.setFitToWidth(true);
        VBox.setVgrow(scroll, Priority.ALWAYS);

        final Button closeButton = createDialogButton(Utils.getTranslation(resource, appModel.getGuide(), "ble.nearby.keep"));
        closeButton.setOnAction(NearbyDialogCloseHandler.create(dialog));
        final Button cancelButton = createDialogButton(Utils.getTranslation(resource, appModel.getGuide(), "ble.nearby.hide"));
        cancelButton.setOnAction(NearbyDialogCancelHandler.create(dialog));
        final Region spacer = new Region();
        HBox.setHgrow(spacer, Priority.ALWAYS);
        final HBox buttonBox = new HBox(5.0, closeButton, spacer, cancelButton);
        buttonBox.setMaxWidth(Double.MAX_VALUE);

        final VBox content = new VBox(10.0d, title, scroll, new Separator(), buttonBox);
        content.setMaxWidth(Double.MAX_VALUE);
        content.setPadding(new Insets(15, 10, 10, 10));
        Platform.runLater(ButtonRunnable.create(closeButton, appModel));
        return content;
    }

    static void nearbyDialogContentAction(SimpleDialog dialog, ActionEvent event) {
        closeDialog(dialog, ButtonType.OK, event);
    }

    static void nearbyDialogCloseAction(SimpleDialog dialog, ActionEvent event) {
        closeDialog(dialog, ButtonType.OK, event);
    }

    static void nearbyDialogCancelAction(SimpleDialog dialog, ActionEvent event) {
        closeDialog(dialog, ButtonType.CANCEL, event);
    }

    /**
     * Hides one nearby object and removes its row from the dialog.
     */
    static void nearbyPageAction(AppModel model, GuideObjectPage page, VBox list, HBox row, ActionEvent event) {
        event.consume();
        if (!model.getNearbyObjectsToHide().contains(page.getId())) {
            model.getNearbyObjectsToHide().add(page.getId());
        }
        list.getChildren().remove(row);
    }

    static void nearbyNodeAction(Node node) {
        node.getStyleClass().add("nearby-row");
    }

    static void nearbyNodeLayoutAction(Node node) {
        VBox.setMargin(node, new Insets(0, 0, 5, 0));
    }

    /**
     * The close button of the nearby dialog gets the focus.
     */
    static void buttonRunnableAction(Button button, AppModel model) {
        UIUtils.updateTextSize(button, model.getTextSize());
        button.requestFocus();
    }

    static void modelButtonAction(Button button, ApplicationModel model) {
        UIUtils.updateTextSize(button, model.getTextSize());
    }

    private static void closeDialog(SimpleDialog dialog, ButtonType result, ActionEvent event) {
        event.consume();
        dialog.setResult(result);
        dialog.close();
    }

    private static Button createDialogButton(String text) {
        final Button button = new Button(text);
        button.getStyleClass().addAll("transparent", "white");
        button.setMaxWidth(Double.MAX_VALUE);
        Utils.addFontDataToNode(button, 16, FontWeight.NORMAL, FontPosture.REGULAR);
        Utils.setSVGIcon(button, Utils.ARROW_V2, ContentDisplay.LEFT, Color.WHITE, 1.5, 1.5);
        return button;
    }

    /**
     * Collapsible pane of a page's media. The title is marked <code>selected</code> while hovered, the pane
     * <code>selectedBg</code> while hovered and <code>selectedBgAlt</code> while pressed.
     */
    public static <T extends IGuidePage> CollapsibleItemPane createPane(Resource resource, T page, String id, String title, PseudoClass selected, PseudoClass selectedBg, PseudoClass selectedBgAlt) {
        final CollapsibleItemPane pane = new CollapsibleItemPane(title);
        pane.setId(id);
        pane.getTitle().hoverProperty().addListener((observable, oldValue, newValue) -> pane.getTitle().pseudoClassStateChanged(selected, newValue));
        pane.hoverProperty().addListener((observable, oldValue, newValue) -> pane.pseudoClassStateChanged(selectedBg, newValue));
        pane.pressedProperty().addListener((observable, oldValue, newValue) -> pane.pseudoClassStateChanged(selectedBgAlt, newValue));
        return pane;
    }

    /*
     * -------------------------------------------------------------------------
     * Popovers, pseudo controls and tiles.
     * -------------------------------------------------------------------------
     */

    /**
     * Creates a popover for <code>owner</code>. When it hides, the owner's "popover" marker is removed so that the
     * next click opens a new one; it also hides when the owner moves (e.g. on rotation).
     */
    public static PopOver createPopOver(Node owner) {
        final PopOver popOver = new PopOver();
        popOver.setArrowLocation(PopOver.ArrowLocation.TOP_RIGHT);
        popOver.setDetachable(isDesktop());
        popOver.setAutoHide(true);
        popOver.setOnAutoHide(PopOverNodeHandler.lambdaFactory$(owner));
        popOver.setOnHidden(PopOverWindowHandler.lambdaFactory$(owner));
        owner.layoutBoundsProperty().addListener(PopOverBoundsListener.lambdaFactory$(popOver));
        return popOver;
    }

    static void _lambda$createPopOver$58(Node owner, Event event) {
        owner.requestFocus();
    }

    static void _lambda$createPopOver$59(Node owner, WindowEvent event) {
        owner.getProperties().remove(PROPERTY_POPOVER);
    }

    static void _lambda$createPopOver$60(PopOver popOver, ObservableValue<?> observable, Bounds oldValue, Bounds newValue) {
        if (popOver.isShowing()) {
            popOver.hide();
        }
    }

    /**
     * Creates a combo box look-alike: the text button (whose parent is the returned box) and an arrow button, both
     * calling <code>onAction</code> with the event and the text button.
     */
    public static HBox createPseudoComboBox(String text, List<Labeled> labeledList, DualAcceptor<ActionEvent, Button> onAction) {
        final Button textButton = new Button(text);
        textButton.getStyleClass().addAll("transparent", "black-font", "pseudo-combo-box");
        textButton.setMaxWidth(Double.MAX_VALUE);
        textButton.setAlignment(Pos.CENTER_LEFT);
        HBox.setHgrow(textButton, Priority.ALWAYS);
        Utils.addFontDataToNode(textButton, 14, FontWeight.NORMAL, FontPosture.REGULAR);
        textButton.setOnAction(PseudoComboBoxHandler.lambdaFactory$(onAction, textButton));
        labeledList.add(textButton);

        final Button arrow = new Button();
        arrow.getStyleClass().addAll("transparent", "graphic-only");
        Utils.setGraphicIcon(arrow, MaterialDesignIcon.MENU_DOWN, ContentDisplay.GRAPHIC_ONLY, Color.BLACK, 20);
        arrow.setOnAction(PseudoComboBoxAltHandler.lambdaFactory$(onAction, textButton));

        final HBox box = new HBox(5, textButton, arrow);
        box.getStyleClass().add("pseudo-combo-box");
        box.setAlignment(Pos.CENTER_LEFT);
        return box;
    }

    static void _lambda$createPseudoComboBox$61(DualAcceptor<ActionEvent, Button> onAction, Button button, ActionEvent event) {
        onAction.accept(event, button);
    }

    static void _lambda$createPseudoComboBox$62(DualAcceptor<ActionEvent, Button> onAction, Button button, ActionEvent event) {
        _lambda$createPseudoComboBox$61(onAction, button, event);
    }

    /**
     * Creates a full-width button row with an arrow, e.g. "Opening hours →".
     */
    public static HBox createPseudoButton(String text, List<Labeled> labeledList, SingleAcceptor<Event> onAction) {
        final Button button = new Button(text == null ? "" : text.toUpperCase(Locale.getDefault()));
        button.getStyleClass().addAll("transparent", "black-font", "pseudo-button");
        button.setMaxWidth(Double.MAX_VALUE);
        button.setAlignment(Pos.CENTER_LEFT);
        button.setWrapText(true);
        Utils.setSVGIcon(button, Utils.ARROW_V2, ContentDisplay.LEFT, Color.BLACK, 1.5, 1.5);
        button.setGraphicTextGap(10);
        Utils.addFontDataToNode(button, 16, FontWeight.NORMAL, FontPosture.REGULAR);
        button.setOnAction(AcceptorEventHandler.lambdaFactory$(onAction));
        HBox.setHgrow(button, Priority.ALWAYS);
        labeledList.add(button);

        final HBox box = new HBox(button);
        box.getStyleClass().add("pseudo-button");
        box.setAlignment(Pos.CENTER_LEFT);
        return box;
    }

    /**
     * Creates a section header: a label with id "title" and a line filling the rest of the row.
     */
    public static HBox createPseudoHeader(Resource resource, String title, List<Labeled> labeledList) {
        final Label label = new Label(title == null ? "" : title.toUpperCase(resource.getLocale()));
        label.setId("title");
        label.getStyleClass().add("content-text-header");
        label.setWrapText(true);
        Utils.addFontDataToNode(label, 14, FontWeight.BOLD, FontPosture.REGULAR);
        labeledList.add(label);

        final Separator line = new Separator();
        line.setMaxWidth(Double.MAX_VALUE);
        HBox.setHgrow(line, Priority.ALWAYS);

        final HBox box = new HBox(10, label, line);
        box.getStyleClass().add("pseudo-header");
        box.setAlignment(Pos.CENTER_LEFT);
        box.setMaxWidth(Double.MAX_VALUE);
        return box;
    }

    /**
     * Creates the tile of a highlight: the page's image with its title and a button.
     */
    public static StackPane createHighlightContent(Resource resource, Guide guide, GuideHighlight highlight, IGuidePage page, DoubleBinding width, List<Labeled> labeledList, SingleAcceptor<Event> onAction) {
        final StackPane pane = createTile("highlight", page != null ? page.getTitle() : "", labeledList);
        final Button button = createTileButton(Utils.getTranslation(resource, guide, "page.sub.object.show"), labeledList);
        button.setOnAction(AcceptorClickHandler.lambdaFactory$(onAction));
        pane.getChildren().add(button);
        if (page != null && page.getImage() != null) {
            Utils.startImageTask(page.getImage().getFull(), false, CreateHighlightContentAcceptor.lambdaFactory$(width, pane));
        }
        return pane;
    }

    static void _lambda$createHighlightContent$64(DoubleBinding width, StackPane pane, ImageView imageView) {
        imageView.setPreserveRatio(true);
        imageView.fitWidthProperty().bind(width);
        pane.getChildren().add(0, imageView);
    }

    /**
     * Creates the tile of a tour; the first tour takes the whole width, the others half of it.
     */
    public static StackPane createTourContent(Resource resource, Guide guide, GuideTour tour, boolean first, DoubleBinding width, List<Labeled> labeledList, SingleAcceptor<Event> onAction) {
        final StackPane pane = createTile("tour-box", tour.getTitle(), labeledList);
        final Button button = createTileButton(Utils.getTranslation(resource, guide, "tour.start"), labeledList);
        button.setOnAction(AcceptorActionHandler.lambdaFactory$(onAction));
        pane.getChildren().add(button);
        if (tour.getImage() != null) {
            Utils.startImageTask(tour.getImage().getFull(), false, CreateTourContentAcceptor.lambdaFactory$(first, width, pane));
        }
        return pane;
    }

    static void _lambda$createTourContent$63(boolean first, DoubleBinding width, StackPane pane, ImageView imageView) {
        imageView.setPreserveRatio(true);
        imageView.fitWidthProperty().bind(first ? width : width.divide(2));
        pane.getChildren().add(0, imageView);
    }

    private static StackPane createTile(String styleClass, String title, List<Labeled> labeledList) {
        final StackPane pane = new StackPane();
        pane.getStyleClass().add(styleClass);
        final Label label = createLabel(title, 20, labeledList);
        label.getStyleClass().add("background-box");
        StackPane.setAlignment(label, Pos.TOP_LEFT);
        StackPane.setMargin(label, new Insets(10));
        pane.getChildren().add(label);
        return pane;
    }

    private static Button createTileButton(String text, List<Labeled> labeledList) {
        final Button button = createShowButton(text, labeledList);
        button.getStyleClass().add("white");
        StackPane.setAlignment(button, Pos.BOTTOM_RIGHT);
        StackPane.setMargin(button, new Insets(10));
        return button;
    }

    /*
     * -------------------------------------------------------------------------
     * Thumbnail store.
     * -------------------------------------------------------------------------
     */

    /**
     * @return the stored thumbnail of the image file, or <code>null</code>
     */
    public static Image getImageFromThumbnailStore(String name) {
        return THUMBNAIL_STORE.get(name);
    }

    public static void putImageToThumbnailStore(String name, Image image) {
        THUMBNAIL_STORE.put(name, image);
    }

    /**
     * Drops all thumbnails, e.g. when another guide is loaded.
     */
    public static void clearThumbnailStore() {
        THUMBNAIL_STORE.clear();
    }

    /*
     * -------------------------------------------------------------------------
     * Search filters.
     * -------------------------------------------------------------------------
     */

    /**
     * Tells whether an object matches a search term: the term (ignoring case) is part of its title, subtitle or one
     * of its tags, or, with <code>withArtist</code>, of its artist's name. An empty term matches every object.
     */
    public static boolean filterGuideObjectPage(String term, Resource resource, Guide guide, GuideObjectPage page, boolean withArtist) {
        if (term == null || term.trim().isEmpty()) {
            return true;
        }
        final Locale locale = resource.getLocale();
        final String lowerTerm = term.trim().toLowerCase(locale);
        if (contains(page.getTitle(), lowerTerm, locale) || contains(page.getSubtitle(), lowerTerm, locale)) {
            return true;
        }
        for (String tag : page.getTags()) {
            if (contains(tag, lowerTerm, locale)) {
                return true;
            }
        }
        return withArtist && filterGuideObjectArtist(term, resource, guide, page);
    }

    /**
     * Tells whether the artist of an object matches a search term: the term (ignoring case) is part of the artist's
     * name. An empty term matches every object.
     */
    public static boolean filterGuideObjectArtist(String term, Resource resource, Guide guide, GuideObjectPage page) {
        if (term == null || term.trim().isEmpty()) {
            return true;
        }
        final Locale locale = resource.getLocale();
        final GuideArtist artist = guide.getArtist(page.getArtistId());
        return artist != null && matchesArtistName(artist, term.trim().toLowerCase(locale), locale);
    }

    /**
     * Tells whether an artist matches a search term: the term (ignoring case) is part of the artist's name or
     * subtitle, or one of the artist's objects matches it. With <code>objectsOnly</code> only the objects count.
     * An empty term matches every artist.
     */
    public static boolean filterGuideArtist(String term, Resource resource, Guide guide, GuideArtist artist, boolean objectsOnly) {
        if (term == null || term.trim().isEmpty()) {
            return true;
        }
        final Locale locale = resource.getLocale();
        final String lowerTerm = term.trim().toLowerCase(locale);
        if (!objectsOnly && (matchesArtistName(artist, lowerTerm, locale) || contains(artist.getSubtitle(), lowerTerm, locale))) {
            return true;
        }
        for (String id : artist.getObjects()) {
            final GuideObjectPage object = guide.getObject(id);
            if (object != null && filterGuideObjectPage(term, resource, guide, object, false)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesArtistName(GuideArtist artist, String lowerTerm, Locale locale) {
        return contains(artist.getTitle(), lowerTerm, locale) || contains(artist.getFirstname(), lowerTerm, locale) || contains(artist.getLastname(), lowerTerm, locale);
    }

    private static boolean contains(String value, String lowerTerm, Locale locale) {
        return value != null && value.toLowerCase(locale).contains(lowerTerm);
    }
}
