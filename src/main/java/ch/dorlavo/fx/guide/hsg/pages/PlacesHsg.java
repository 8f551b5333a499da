/*
 * Builds a scrollable page listing the guide's top-level places, each followed by its sub places
 * and, one level deeper, plain title buttons that open a sub place. The node tree is created once,
 * on first use, while initialize fills it from the current guide held in the app model and
 * registers listeners on that model and on the resource locale. These listeners rescale the
 * collected labels and texts when the text size changes, refresh the title when the locale
 * changes, empty the content when the guide changes, and restyle the collected map nodes when the
 * set of nearby objects changes. dispose removes every listener and clears the label lists.
 * initialize calls dispose first, so repeated initialization never registers a listener twice.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectReference;
import ch.dorlavo.swag.fx.commons.guide.GuidePage;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.OrientationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.MapChangeListener;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

import javax.inject.Inject;

/**
 * A quite flexible implementation of the list of places. It can be used to
 * display a collection of places from the guide or a single place with sub
 * content.
 */
public class PlacesHsg implements UIComponent<Void, Void>, Disposable {

    @Inject
    private AppModel appModel;
    @Inject
    private Resource resource;
    @Inject
    private UIComponentLoader loader;

    /**
     * Looked up on the first initialize only, and left null when the platform offers no
     * orientation service.
     */
    private OrientationService orientationService = null;

    /**
     * CSS pseudo class switched on for place buttons whose object is currently nearby, so style
     * sheets can highlight them.
     */
    private static final PseudoClass BEACON_NEARBY = PseudoClass.getPseudoClass("beacon-nearby");

    /**
     * Listeners are kept in fields so dispose can remove the very same instances that initialize
     * added. Each one just forwards to its handler method.
     */
    private ChangeListener<Number> textChangeListener = (value, oldValue, newValue) -> handleTextSizeChanges(value, oldValue, newValue);
    private ChangeListener<Locale> localeChangeListener = (value, oldValue, newValue) -> handleLocaleChanges(value, oldValue, newValue);
    private ChangeListener<Guide> guideListener = (value, oldGuide, newGuide) -> handleGuideChanges(value, oldGuide, newGuide);
    private MapChangeListener<String, Boolean> onNearbyObjectsChange = change -> handleNearbyObjectsChanges(change);

    /**
     * Labels whose font size follows the app's text size setting. All three lists are cleared in
     * dispose, and the two content lists are also cleared whenever the guide changes.
     */
    private final List<Labeled> labeledList = new ArrayList<>();
    private final List<Labeled> contentLabeledList = new ArrayList<>();
    private final List<Text> contentTextList = new ArrayList<>();

    /**
     * Nodes handed to the place gesture helper during buildContent. updateMapStyles walks them to
     * reflect the nearby state, and they are cleared on a guide change.
     */
    private final List<Node> nodesOnMap = new ArrayList<>();

    private AnchorPane root;
    private VBox outer;
    private ScrollPane scroll;
    private VBox box;

    @Override
    public Void getContentParameter() {
        return null;
    }

    @Override
    public Void getInitParameter() {
        return null;
    }

    /**
     * The node tree is built on first use only, so getContent and initialize may be called in
     * either order and share one root.
     */
    @Override
    public Pane getContent(Void param) {
        if (root == null) {
            buildUI();
        }
        return root;
    }

    @Override
    public void initialize(Void param) {
        if (root == null) {
            buildUI();
        }

        if (orientationService == null) {
            orientationService = Services.get(OrientationService.class).orElse(null);
        }

        // set page specific title and subtitle
        appModel.setTitle(Utils.getTitleByPageOrDefault(resource, appModel.getGuide(), "page-places", "places.title"));
        appModel.setSubtitle("");

        // Removes listeners left from an earlier initialize and clears the label lists before new
        // ones are added. Without this, each call would stack another set of listeners.
        dispose();

        // Empties the box before the content is rebuilt, so re-initializing doesn't show each
        // place twice. Without a guide this step is skipped, and buildContent adds nothing either.
        Guide guide = appModel.getGuide();
        if (guide != null) {
            handleGuideChanges(appModel.guideProperty(), null, guide);
        }
        appModel.guideProperty().addListener(guideListener);

        buildContent();

        // Applies the current text size once to the labels just collected, since the listener only
        // fires on later changes.
        handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
        appModel.textSizeProperty().addListener(textChangeListener);

        resource.localeProperty().addListener(localeChangeListener);

        // Passing null works because the handler ignores the change and restyles all map nodes
        // from the current nearby map.
        handleNearbyObjectsChanges(null);
        appModel.getNearbyObjects().addListener(onNearbyObjectsChange);

        Utils.adjustPadding(box, new Insets(0));
    }

    @Override
    public void dispose() {
        // Only the label lists are cleared here. nodesOnMap and the box's children stay until the
        // next guide change.
        labeledList.clear();
        contentLabeledList.clear();
        contentTextList.clear();

        appModel.textSizeProperty().removeListener(textChangeListener);
        resource.localeProperty().removeListener(localeChangeListener);
        appModel.guideProperty().removeListener(guideListener);
        appModel.getNearbyObjects().removeListener(onNearbyObjectsChange);
    }

    /**
     * Builds the fixed frame: an AnchorPane holding a VBox pinned to all four edges, which holds a
     * ScrollPane that takes all vertical space and scrolls the content box.
     */
    private void buildUI() {
        root = new AnchorPane();
        root.setPadding(new Insets(0));
        root.getStyleClass().add("places");

        outer = new VBox(10);
        AnchorPane.setTopAnchor(outer, 0.0);
        AnchorPane.setRightAnchor(outer, 0.0);
        AnchorPane.setBottomAnchor(outer, 0.0);
        AnchorPane.setLeftAnchor(outer, 0.0);

        scroll = new ScrollPane();
        scroll.setFitToHeight(true);
        scroll.setFitToWidth(true);
        VBox.setVgrow(scroll, Priority.ALWAYS);
        outer.getChildren().add(scroll);

        box = new VBox(10);
        box.getStyleClass().add("box");
        // Min and max width both follow the scroll pane's width, so the content is exactly as wide
        // as the viewport and wraps instead of scrolling sideways.
        box.minWidthProperty().bind(scroll.widthProperty().subtract(0.0));
        box.maxWidthProperty().bind(scroll.widthProperty().subtract(0.0));

        scroll.setContent(box);
        root.getChildren().add(outer);
    }

    final void handleTextSizeChanges(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
        // Merges all three lists so one call resizes every collected label and text node.
        List<Node> fullList = new ArrayList<>(labeledList);
        fullList.addAll(contentLabeledList);
        fullList.addAll(contentTextList);

        // The new value is cast to Integer, so the text size property must hold Integer values.
        UIUtils.handleTextSizeChange(null, (Integer) newValue, fullList.toArray(new Node[0]));
    }

    final void handleLocaleChanges(ObservableValue<? extends Locale> value, Locale oldLocale, Locale newLocale) {
        // A null locale leaves the title as it is. Otherwise the title is looked up again in the
        // new language, and the subtitle stays empty.
        if (newLocale != null) {
            appModel.setTitle(Utils.getTitleByPageOrDefault(resource, appModel.getGuide(), "page-places", "places.title"));
            appModel.setSubtitle("");
        }
    }

    /**
     * Whenever we change the guide, i.e. change the scenario in the app, we
     * need to reset the content.
     */
    final void handleGuideChanges(ObservableValue<? extends Guide> value, Guide oldGuide, Guide newGuide) {
        // This method only clears. The place blocks are added again by buildContent during the
        // next initialize.
        contentLabeledList.clear();
        contentTextList.clear();
        nodesOnMap.clear();
        box.getChildren().clear();
    }

    /**
     * On a {@link MapChangeListener} to {@code onNearbyObjects} events, here,
     * when a guide page was added or removed to / from the list of nearby
     * objects, we need to update the style / appearance of the list items.
     */
    final void handleNearbyObjectsChanges(MapChangeListener.Change<? extends String, ? extends Boolean> change) {
        updateMapStyles(nodesOnMap);
    }

    /**
     * Walks the given nodes and syncs each one with the nearby map. An id that is missing from the
     * map counts as not nearby.
     */
    final void updateMapStyles(List<Node> nodeList) {
        for (Node node : nodeList) {
            // Bare image views are skipped here; image views are handled only as children of a
            // pane, below.
            if (node instanceof ImageView) {
                // ignore
                continue;
            }
            // Only buttons without the expand style class and with a non-empty id get the pseudo
            // class.
            if (node instanceof Button && !node.getStyleClass().contains("expand") && node.getId() != null && !node.getId().isEmpty()) {
                Button button = (Button) node;
                if (!button.getStyleClass().contains("expand") && button.getId() != null && !button.getId().isEmpty()) {
                    String id = button.getId();
                    // The nearby key is the button id with every occurrence of "button" removed.
                    // For example, id place7button looks up place7.
                    Boolean nearby = appModel.getNearbyObjects().get(id.replace("button", ""));
                    if (nearby == null) {
                        nearby = false;
                    }
                    button.pseudoClassStateChanged(BEACON_NEARBY, nearby);
                }
            } else if (node instanceof Pane) {
                // A pane is looked up by its own id. Among its image view children, those whose id
                // contains bg are shown while not nearby, and those containing fg while nearby, so
                // the fg image takes the place of the bg image when the place is nearby.
                Pane pane = (Pane) node;
                Boolean nearby = appModel.getNearbyObjects().get(pane.getId());
                if (nearby == null) {
                    nearby = false;
                }
                for (Node child : pane.getChildren()) {
                    String id = child.getId();
                    if (child instanceof ImageView && id.contains("bg")) {
                        child.setVisible(!nearby);
                    }
                    if (child instanceof ImageView && id.contains("fg")) {
                        child.setVisible(nearby);
                    }
                }
            }
        }
    }

    private void buildContent() {
        Guide guide = appModel.getGuide();
        // Does nothing without a guide. Otherwise it adds one block to box per top-level place, in
        // the guide's order.
        if (guide != null) {
            GuidePage pagePlaces = guide.getPage("page-places");
            // The places page title wins when it is set and non-empty. Otherwise the translated
            // places.title text is used.
            appModel.setTitle((pagePlaces != null && pagePlaces.getTitle() != null && !pagePlaces.getTitle().isEmpty())
                    ? pagePlaces.getTitle() : Utils.getTranslation(resource, appModel.getGuide(), "places.title"));
            for (GuidePlace place : guide.getPlaces()) {
                // Places with a non-empty parent id are skipped here, since they appear inside
                // their parent's block.
                if (place.getParentId() != null && !place.getParentId().isEmpty()) {
                    continue;
                }
                // add the content in a box including eventual sub places
                VBox placeBox = new VBox(0);
                // Each nested box binds both min and max width to one binding derived from its
                // parent and 0, so the two limits always agree and follow the parent's size.
                DoubleBinding binding = Utils.createDoubleBinding(box, 0);
                placeBox.minWidthProperty().bind(binding);
                placeBox.maxWidthProperty().bind(binding);

                // The helper receives box, not placeBox, along with the shared nodesOnMap list and
                // updateMapStyles as a callback.
                UIHelper.createPlaceGesturePane(appModel, box, place, false, nodesOnMap, this::updateMapStyles);

                VBox contentBox = new VBox(5);
                contentBox.setPadding(new Insets(0, 10, 0, 10));
                binding = Utils.createDoubleBinding(placeBox, 0);
                contentBox.minWidthProperty().bind(binding);
                contentBox.maxWidthProperty().bind(binding);
                placeBox.getChildren().add(contentBox);

                // Labels of the sub place entries are collected in contentLabeledList, so they
                // follow text size changes and are reset on a guide change.
                addSubPlace(contentBox, place, 1, contentLabeledList);

                box.getChildren().add(placeBox);
            }
        }
    }

    /**
     * Adds one VBox to pane, with one entry per sub id of place that resolves in the guide. Ids
     * that don't resolve are skipped silently. Sub places that have subs of their own get their
     * children listed beneath them as plain buttons.
     */
    private void addSubPlace(Pane pane, GuidePlace place, int depth, List<Labeled> labeledList) {
        // add all children for current place
        VBox subBox = new VBox(5);
        subBox.setMaxWidth(Double.MAX_VALUE);
        DoubleBinding binding = Utils.createDoubleBinding(pane, 0);
        subBox.minWidthProperty().bind(binding);
        subBox.maxWidthProperty().bind(binding);

        for (int index = 0; index < place.getSubs().size(); index++) {
            GuidePlace sub = appModel.getGuide().getPlace(place.getSubs().get(index));
            if (sub != null) {
                // The thumbnail stays null when the sub place has no icon.
                String thumbnail = (sub.getIcon() != null) ? sub.getIcon().getThumbnail() : null;
                UIHelper.buildSubPlaceUI(appModel, subBox, sub, sub.getTitle(),
                        place.getTitle(), Utils.getTranslation(resource, appModel.getGuide(), "page.place.show"),
                        thumbnail, labeledList, true);
                if (!sub.getSubs().isEmpty()) {
                    addFinalSubPlace(subBox, sub, labeledList);
                }
                // A separator follows each entry except a last one without children. For example,
                // subs A and B, with B childless, give A, separator, B. If B had children, a
                // separator would also follow B's buttons.
                if (index + 1 < place.getSubs().size() || !sub.getSubs().isEmpty()) {
                    Separator separator = new Separator();
                    VBox.setMargin(separator, new Insets(10, 0, 0, 0));
                    subBox.getChildren().add(separator);
                }
            }
        }
        pane.getChildren().add(subBox);
    }

    /**
     * Lists the subs of place as one title button each. Unlike addSubPlace it doesn't recurse, so
     * deeper levels are not shown here.
     */
    private void addFinalSubPlace(Pane pane, GuidePlace place, List<Labeled> labeledList) {
        // add now all children again as simple buttons
        VBox subBox = new VBox(5);
        subBox.setMaxWidth(Double.MAX_VALUE);
        DoubleBinding binding = Utils.createDoubleBinding(pane, 0);
        subBox.minWidthProperty().bind(binding);
        subBox.maxWidthProperty().bind(binding);

        for (int index = 0; index < place.getSubs().size(); index++) {
            GuidePlace sub = appModel.getGuide().getPlace(place.getSubs().get(index));
            if (sub != null) {
                VBox itemBox = new VBox(5);
                binding = Utils.createDoubleBinding(subBox, 0);
                itemBox.minWidthProperty().bind(binding);
                itemBox.maxWidthProperty().bind(binding);

                // add the place title
                Button button = new Button(sub.getTitle().toUpperCase(resource.getLocale()));
                button.getStyleClass().addAll("transparent");
                button.setId("titleButton");
                button.setWrapText(true);
                // The place is stored before the navigation type is set, so anything reacting to
                // the navigation change already sees the chosen sub place.
                button.setOnAction(event -> {
                    event.consume();

                    appModel.setCurrentPlace(sub);
                    appModel.setNavigation(HsgNavigationType.PLACE);
                });
                Utils.setSVGIcon(button,
                        "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z",
                        ContentDisplay.LEFT, Color.BLACK, 1.5, 1.5);
                button.setGraphicTextGap(10);
                // The icon is shifted 5 pixels left, taking back half of the 10 pixel gap to the
                // text.
                button.getGraphic().setTranslateX(-5);
                Utils.addFontDataToNode(button, 14, FontWeight.NORMAL, FontPosture.REGULAR);
                // Registered in the list so later text size changes rescale the button, starting
                // from the size 14 set above.
                labeledList.add(button);
                itemBox.getChildren().add(0, button);

                subBox.getChildren().add(itemBox);
            }
        }
        pane.getChildren().add(subBox);
    }

    /**
     * Build the content of a place inside the given {@link VBox}: the place
     * pane, a header and a swipable list of the place's objects.
     *
     * @param parentBox the {@link VBox} to add the content to
     * @param place the current place to add content for
     */
    private void buildPlaceContent(VBox parentBox, GuidePlace place) {
        // create place content element and add to the given box
        List<Node> nodesOnMap = new ArrayList<>();
        parentBox.setUserData(nodesOnMap);
        VBox placeContentBox = new VBox(5);
        placeContentBox.setPadding(new Insets(5, 10, 5, 10));
        DoubleBinding binding = Utils.createDoubleBinding(parentBox, 0);
        placeContentBox.minWidthProperty().bind(binding);
        placeContentBox.maxWidthProperty().bind(binding);
        VBox.setMargin(placeContentBox, new Insets(0, 10, 0, 10));

        Pane stack = UIHelper.createPlaceGesturePane(appModel, placeContentBox, place, false, nodesOnMap, this::updateMapStyles);

        if (stack != null) {
            stack.minWidthProperty().unbind();
            stack.maxWidthProperty().unbind();
            // Replaces the width binding the helper set with one derived from parentBox and 40.
            binding = Utils.createDoubleBinding(parentBox, 40);
            stack.minWidthProperty().bind(binding);
            stack.maxWidthProperty().bind(binding);
        }

        HBox header = UIHelper.createPseudoHeader(resource, Utils.getTranslation(resource, appModel.getGuide(), "page.sub.place.object"), labeledList);
        header.setPadding(new Insets(0, 10, 0, 10));

        List<IGuidePage> objects = new ArrayList<>();
        for (GuideObjectReference ref : place.getObjects()) {
            GuideObjectPage obj = appModel.getGuide().getObject(ref.getIdRef());
            if (obj == null) {
                continue;
            }
            objects.add(obj);
        }

        SwipePane swipePane = UIHelper.buildSwipableSubUI(loader, orientationService, appModel, resource, parentBox, objects, labeledList, true, (e, p) -> {
            // nothing yet
        });

        parentBox.getChildren().addAll(placeContentBox, header, swipePane);
    }
}
