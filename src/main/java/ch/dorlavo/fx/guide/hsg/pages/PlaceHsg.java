/*
 * Shows one guide place as a JavaFX page: a scrolling column of four boxes that a
 * GuidePlaceUIHelper fills, plus styling of map nodes by the app model's nearby-objects map.
 * getContent and initialize store the place and build the node tree once. initialize then calls
 * dispose to empty the boxes and unhook listeners, builds the content and registers listeners for
 * text size, locale, guide and nearby objects. The helper fills the shared lists during
 * initialize, and the text-size and map-style handlers read them. Because initialize calls dispose
 * first, it can run again for a new place without stacking listeners.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.GuidePlaceUIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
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

import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.MapChangeListener;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

import javax.inject.Inject;

public class PlaceHsg implements UIComponent<GuidePlace, GuidePlace>, Disposable {

    /**
     * Set on a map button or pane when the nearby-objects map holds true for its id, and cleared
     * otherwise.
     */
    private static final PseudoClass BEACON_NEARBY = PseudoClass.getPseudoClass("beacon-nearby");

    @Inject
    private AppModel appModel;

    @Inject
    private Resource resource;

    @Inject
    private UIComponentLoader loader;

    /**
     * Looked up once in initialize, and null when the platform offers no orientation service. It
     * is passed to the helper as it is.
     */
    private OrientationService orientationService = null;
    private GuidePlaceUIHelper helper = null;

    private final ObjectProperty<GuidePlace> place = new SimpleObjectProperty<>(null);

    private AnchorPane root;
    private VBox outer;
    private ScrollPane scroll;
    private VBox box;
    private VBox topBox;
    private VBox placeMapBox;
    private VBox bottomBox;
    private VBox bottomReferenceBox;

    /**
     * Each listener is kept in a field because every evaluation of a method reference makes a new
     * object, so dispose must remove these same instances for the removal to match.
     */
    private ChangeListener<Number> textChangeListener = this::handleTextSizeChanges;
    private ChangeListener<Locale> localeChangeListener = this::handleLocaleChanges;
    private ChangeListener<Guide> guideListener = this::handleGuideChanges;
    private MapChangeListener<String, Boolean> onNearbyObjectsChange = this::handleNearbyObjectsChanges;
    private final List<Labeled> labeledList = new ArrayList<>();
    /**
     * Filled by the helper during buildContent; handleTextSizeChanges resizes the entries of all
     * three lists.
     */
    private final List<Labeled> contentLabeledList = new ArrayList<>();
    private final List<Text> contentTextList = new ArrayList<>();

    /**
     * Filled by the helper with the map's buttons, panes and images; updateMapStyles walks it on
     * every nearby-objects change.
     */
    private final List<Node> nodesOnMap = new ArrayList<>();

    @Override
    public GuidePlace getContentParameter() {
        return null;
    }

    @Override
    public GuidePlace getInitParameter() {
        return place.get();
    }

    @Override
    public Pane getContent(GuidePlace parameter) {
        // Only the first call builds the tree; later calls return the same root with the new place
        // stored.
        place.set(parameter);
        if (root == null)
            buildUI();
        return root;
    }

    @Override
    public void initialize(GuidePlace parameter) {
        place.set(parameter);
        if (root == null)
            buildUI();
        if (orientationService == null) {
            orientationService = Services.get(OrientationService.class).orElse(null);
        }
        // Runs before anything is registered, so a repeated initialize first removes the previous
        // listeners. Removing a listener that was never added has no effect, so the first run is
        // fine too.
        dispose();

        // The helper is created once; its text-size trigger reapplies the current size to every
        // tracked node.
        if (helper == null) {
            helper = new GuidePlaceUIHelper(resource, appModel);
            helper.setLoader(loader);
            helper.setOrientationService(orientationService);
            helper.setTextSizeTrigger(i -> handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize()));
        }
        GuidePlace place = this.place.get();
        if(place != null){
            appModel.setTitle(place.getTitle());
            appModel.setSubtitle(place.getSubtitle());
        }
        // Applied once by hand because the listener only fires on later changes.
        handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
        appModel.textSizeProperty().addListener(textChangeListener);

        resource.localeProperty().addListener(localeChangeListener);

        Guide guide = appModel.getGuide();
        // Invoking the guide handler empties the boxes and node lists before buildContent fills
        // them again.
        if (guide != null)
            handleGuideChanges(appModel.guideProperty(), null, guide);
        appModel.guideProperty().addListener(guideListener);

        // Drops a grey-box class left from an earlier place before the new content is built.
        placeMapBox.getStyleClass().remove("grey-box");
        if(place != null) {
            GuidePlace parentPlace = appModel.getGuide().getPlace(place.getParentId());
            // Builds the place content after the guide handler above has emptied the boxes. The
            // last argument is true when the place has no parent or its parent has no parent of its own.
            helper.buildContent(place, topBox, placeMapBox, bottomBox, bottomReferenceBox, contentLabeledList, nodesOnMap, this::updateMapStyles, parentPlace == null || parentPlace.getParentId() == null);
            Utils.adjustPadding(topBox, new Insets(0));
            Utils.adjustPadding(bottomBox, new Insets(0));
        }
        // Applies the current nearby state once before listening, as is done for the text size.
        handleNearbyObjectsChanges(null);
        appModel.getNearbyObjects().addListener(onNearbyObjectsChange);
    }

    @Override
    public void dispose() {
        // Dereferences the boxes, so it needs buildUI to have run, which getContent or initialize
        // ensures.
        topBox.getChildren().clear();
        placeMapBox.getChildren().clear();
        bottomBox.getChildren().clear();
        bottomReferenceBox.getChildren().clear();

        labeledList.clear();
        contentLabeledList.clear();
        contentTextList.clear();
        nodesOnMap.clear();

        appModel.textSizeProperty().removeListener(textChangeListener);

        resource.localeProperty().removeListener(localeChangeListener);
        appModel.guideProperty().removeListener(guideListener);

        appModel.getNearbyObjects().removeListener(onNearbyObjectsChange);
    }

    /**
     * Builds root > outer > scroll > box, with the four content boxes inside box. The horizontal
     * scrollbar is off and the scroll pane grows to fill outer.
     */
    private void buildUI() {
        root = new AnchorPane();
        root.setPadding(new Insets(0.0));

        root.getStyleClass().add("place");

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
        box.getStyleClass().add("box");
        // Subtracting 2 * 0 leaves the scroll width unchanged, so a scroll width of 400 pins box
        // to exactly 400.
        box.minWidthProperty().bind(scroll.widthProperty().subtract(2 * 0));
        box.maxWidthProperty().bind(scroll.widthProperty().subtract(2 * 0));

        // The top, map and bottom boxes take their width from this binding, but bottomReferenceBox
        // is bound to box's width directly.
        DoubleBinding binding = Utils.createDoubleBinding(box);

        topBox = new VBox(10);
        topBox.setPadding(new Insets(0));
        topBox.minWidthProperty().bind(binding);
        topBox.maxWidthProperty().bind(binding);

        placeMapBox = new VBox(10);
        placeMapBox.setPadding(new Insets(10,0,10,0));
        placeMapBox.minWidthProperty().bind(binding);
        placeMapBox.maxWidthProperty().bind(binding);
        // managed follows visible, and visible is true only while the box has children. An empty
        // box therefore takes no space and gets no VBox spacing.
        placeMapBox.managedProperty().bind(placeMapBox.visibleProperty());
        placeMapBox.visibleProperty().bind(Bindings.isNotEmpty(placeMapBox.getChildren()));

        bottomBox = new VBox(10);
        bottomBox.setPadding(new Insets(0));
        bottomBox.minWidthProperty().bind(binding);
        bottomBox.maxWidthProperty().bind(binding);
        bottomBox.managedProperty().bind(bottomBox.visibleProperty());
        bottomBox.visibleProperty().bind(Bindings.isNotEmpty(bottomBox.getChildren()));


        bottomReferenceBox = new VBox(10);
        bottomReferenceBox.setPadding(new Insets(0));
        bottomReferenceBox.minWidthProperty().bind(box.widthProperty());
        bottomReferenceBox.maxWidthProperty().bind(box.widthProperty());
        bottomReferenceBox.managedProperty().bind(bottomReferenceBox.visibleProperty());
        bottomReferenceBox.visibleProperty().bind(Bindings.isNotEmpty(bottomReferenceBox.getChildren()));


        box.getChildren().addAll(topBox, placeMapBox, bottomBox, bottomReferenceBox);
        scroll.setContent(box);
        root.getChildren().add(outer);
    }

    final void handleTextSizeChanges(ObservableValue<? extends Number> observable, Number ov, Number nv) {
        // Merges the three lists into one array on each call, so nodes added by the helper since
        // the last call are covered. The old value is ignored.
        List<Node> fullList = new ArrayList<>(labeledList);
        fullList.addAll(contentLabeledList);
        fullList.addAll(contentTextList);
        // The new value is cast to Integer, so the text size property must hold Integer values.
        UIUtils.handleTextSizeChange(null, (Integer) nv, fullList.toArray(new Node[]{}));
    }

    final void handleLocaleChanges(ObservableValue<? extends Locale> observable, Locale ov, Locale nv) {

    }

    final void handleGuideChanges(ObservableValue<? extends Guide> observable, Guide ov, Guide nv) {
        // A guide change only discards the built content and the tracked nodes; nothing is rebuilt
        // here.
        contentLabeledList.clear();
        contentTextList.clear();
        nodesOnMap.clear();
        topBox.getChildren().clear();
        placeMapBox.getChildren().clear();
        bottomBox.getChildren().clear();
        bottomReferenceBox.getChildren().clear();
    }

    final void handleNearbyObjectsChanges(javafx.collections.MapChangeListener.Change<? extends String, ? extends Boolean> change) {
        // The change itself is ignored and every tracked node is restyled, which also lets
        // initialize call this with null.
        updateMapStyles(nodesOnMap);
    }


    /**
     * ImageViews are left alone here because their visibility is set through their parent pane. A
     * missing map entry counts as not nearby.
     */
    final void updateMapStyles(List<Node> nodes) {

        for (Node node : nodes) {
            if(node instanceof ImageView){
                // Do nothing
            }
            else if(node instanceof Button && !node.getStyleClass().contains("expand") && node.getId()!= null && !node.getId().isEmpty()) {
                Button button = (Button)node;
                if(!button.getStyleClass().contains("expand") && button.getId()!= null && !button.getId().isEmpty()) {
                    String id = button.getId();
                    // strip 'button' from the id to get the beacon id
                    Boolean found = appModel.getNearbyObjects().get(id.replace("button",""));
                    if (found == null)
                        found = Boolean.FALSE;
                    button.pseudoClassStateChanged(BEACON_NEARBY, found);
                }
            }
            else if(node instanceof Pane) {
                Pane pane = (Pane) node;
                // Panes use their own id as the key, with nothing stripped.
                Boolean found = appModel.getNearbyObjects().get(pane.getId());
                if (found == null)
                    found = Boolean.FALSE;
                // Kept on the pane too, for the images that are added to it later.
                pane.pseudoClassStateChanged(BEACON_NEARBY, found);

                for(Node child : pane.getChildren()) {
                    String id = child.getId();
                    // An ImageView child must carry an id, because contains is called on it. With
                    // found true, images whose id contains bg are hidden and those containing fg
                    // are shown; false reverses this.
                    if(child instanceof ImageView && id.contains("bg")){
                        child.setVisible(!found);
                    }
                    if(child instanceof ImageView && id.contains("fg")){
                        child.setVisible(found);
                    }
                }
            }
        }
    }
}
