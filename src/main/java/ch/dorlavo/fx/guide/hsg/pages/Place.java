/*
 * Builds and keeps up to date a scrollable JavaFX page for one guide place: a top and a bottom box
 * that a helper fills with content, text sized to the app's text-size setting, and map markers
 * styled by whether their objects are nearby. getContent or initialize builds the fixed layout
 * once. initialize then disposes the previous content and listeners, sets the title and subtitle,
 * registers listeners again and asks the helper to fill the boxes. The control lists and
 * nodesOnMap are shared state: initialize fills them through the helper, the text-size and nearby
 * handlers read them, and dispose and guide changes clear them. buildUI must run before dispose or
 * handleGuideChanges, because both dereference topBox and bottomBox.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.GuidePlaceUIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.beans.binding.Bindings;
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

public class Place implements UIComponent<GuidePlace, GuidePlace>, Disposable {

    @Inject
    private AppModel appModel;
    @Inject
    private Resource resource;

    private VBox outer;
    private VBox box;

    private VBox topBox;
    private VBox bottomBox;
    private ScrollPane scroll;
    private AnchorPane root;

    private GuidePlaceUIHelper helper = null;

    /**
     * Holds the place currently shown. Both getContent and initialize set it, and getInitParameter
     * reads it back.
     */
    private final ObjectProperty<GuidePlace> place = new SimpleObjectProperty<>(null);

    @Override
    public GuidePlace getContentParameter() {
        return null;
    }

    @Override
    public GuidePlace getInitParameter() {
        return this.place.get();
    }


    /**
     * Toggled on map buttons whose object is reported nearby, so the stylesheet can highlight
     * them.
     */
    private static final PseudoClass BEACON_NEARBY = PseudoClass.getPseudoClass("beacon-nearby");

    /**
     * Each listener is kept in a field so that dispose removes the same instance that was added; a
     * fresh lambda would not match in removeListener and would stay registered.
     */
    private ChangeListener<Number> textChangeListener = (observableValue, oldSize, newSize) -> {
        handleTextSizeChanges(observableValue, oldSize, newSize);
    };

    private ChangeListener<Locale> localeChangeListener = (observableValue, locale, locale2) -> {
        handleLocaleChanges(observableValue, locale, locale2);
    };

    private ChangeListener<Guide> guideListener = (observable, oldValue, newValue) -> {
        handleGuideChanges(observable, oldValue, newValue);
    };

    private MapChangeListener<String, Boolean> onNearbyObjectsChange = (change) -> {
        handleNearbyObjectsChanges(change);
    };


    /**
     * These three lists are the nodes resized on every text-size change; contentLabeledList is
     * handed to the helper to fill.
     */
    private final List<Labeled> labeledList = new ArrayList<>();
    private final List<Labeled> contentLabeledList = new ArrayList<>();
    private final List<Text> contentTextList = new ArrayList<>();

    /**
     * Filled by helper.buildContent and walked by handleNearbyObjectsChanges to update marker
     * state.
     */
    private final List<Node> nodesOnMap = new ArrayList<>();

    @Override
    public Pane getContent(GuidePlace place) {
        this.place.set(place);

        // The layout is built lazily and reused, so repeated calls return the same root pane.
        if (root == null) {
            buildUI();
        }
        return root; // send outer root pane from build
    }

    @Override
    public void initialize(GuidePlace place) {
        this.place.set(place);

        if (this.root == null) {
            buildUI();
        }

        // Disposing first clears old content and removes the listeners, so calling initialize
        // again neither duplicates children nor registers a listener twice.
        dispose();

        // build ui
        if (this.helper == null) {
            // The helper is created once and reused across initialize calls. Its trigger ignores
            // the value it receives and reapplies the model's current text size to all tracked
            // nodes.
            this.helper = new GuidePlaceUIHelper(this.resource, this.appModel);
            this.helper.setTextSizeTrigger((newValue) -> {
                handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
            });
        }

        // set title & subtitle
        final GuidePlace p = this.place.get();
        if (p != null) {
            appModel.setTitle(p.getTitle());
            appModel.setSubtitle(p.getSubtitle());
        }
        // Applies the current size at once, since the listener only reacts to later changes.
        handleTextSizeChanges(this.appModel.textSizeProperty(), null, this.appModel.getTextSize());

        // Adding listeners in order to update the text size
        this.appModel.textSizeProperty().addListener(this.textChangeListener);
        this.resource.localeProperty().addListener(this.localeChangeListener);

        // Listen to guide changes
        Guide guide = this.appModel.getGuide();
        if (guide != null) {
            // Runs the guide handler for the already loaded guide, which clears the lists and
            // boxes before the content is built below.
            handleGuideChanges(this.appModel.guideProperty(), null, guide);
        }
        this.appModel.guideProperty().addListener(this.guideListener);

        // build content
        if (p != null) {
            // Requires a loaded guide. The last argument is true when p has no parent or its
            // parent has no parent of its own.
            final GuidePlace parentPlace = this.appModel.getGuide().getPlace(p.getParentId());
            // topBox and bottomBox are each passed twice. The callback refreshes every marker and
            // ignores the change it receives.
            this.helper.buildContent(p, topBox, topBox, bottomBox, bottomBox, this.contentLabeledList, this.nodesOnMap, (change) -> {
                handleNearbyObjectsChanges(null);
            }, parentPlace == null || parentPlace.getParentId() == null);

            Utils.adjustPadding(topBox, new Insets(10));
            Utils.adjustPadding(bottomBox, new Insets(10));
        }

        // adjust images on the map
        this.handleNearbyObjectsChanges(null);
        // Markers are synced once to the current nearby map before the listener takes over further
        // updates.
        this.appModel.getNearbyObjects().addListener(this.onNearbyObjectsChange);

    }

    @Override
    public void dispose() {
        // clear all controls
        this.topBox.getChildren().clear();
        this.bottomBox.getChildren().clear();

        // clear control lists

        this.labeledList.clear();
        this.contentLabeledList.clear();
        this.contentTextList.clear();

        this.nodesOnMap.clear();

        //Remove listeners from properties
        this.appModel.textSizeProperty().removeListener(this.textChangeListener);
        this.resource.localeProperty().removeListener(this.localeChangeListener);
        this.appModel.guideProperty().removeListener(this.guideListener);
        this.appModel.getNearbyObjects().removeListener(this.onNearbyObjectsChange);
    }

    private void buildUI() {
        // overall outer box
        this.root = new AnchorPane();
        this.root.setPadding(new Insets(0));
        this.root.getStyleClass().add("place");


        // Building the layout of the ui
        this.outer = new VBox(10);
        // Zero anchors on all four sides stretch outer to fill the root.
        AnchorPane.setTopAnchor(this.outer, 0d);
        AnchorPane.setRightAnchor(this.outer, 0d);
        AnchorPane.setBottomAnchor(this.outer, 0d);
        AnchorPane.setLeftAnchor(this.outer, 0d);

        this.scroll = new ScrollPane();
        // With no horizontal bar and fitToWidth, the content follows the viewport width and only
        // scrolls vertically.
        this.scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        this.scroll.setFitToHeight(true);
        this.scroll.setFitToWidth(true);

        VBox.setVgrow(this.scroll, Priority.ALWAYS);
        this.outer.getChildren().add(this.scroll);


        this.box = new VBox(10);
        this.box.getStyleClass().add("box");
        // Box width is pinned to the scroll width minus 5; a 400-pixel scroll pane gives a
        // 395-pixel box.
        this.box.minWidthProperty().bind(this.scroll.widthProperty().subtract(5));
        this.box.maxWidthProperty().bind(this.scroll.widthProperty().subtract(5));


        this.topBox = new VBox(10);
        this.topBox.setPadding(new Insets(10));
        this.topBox.getStyleClass().add("grey-box");
        // Both inner boxes take exactly the box width, so their content wraps to it.
        this.topBox.minWidthProperty().bind(this.box.widthProperty());
        this.topBox.maxWidthProperty().bind(this.box.widthProperty());
        VBox.setVgrow(this.topBox, Priority.ALWAYS);

        this.bottomBox = new VBox(10);
        this.bottomBox.setPadding(new Insets(10));
        this.bottomBox.minWidthProperty().bind(this.box.widthProperty());
        this.bottomBox.maxWidthProperty().bind(this.box.widthProperty());
        // Binding managed to visible means a hidden bottomBox takes no space in the layout.
        this.bottomBox.managedProperty().bind(this.bottomBox.visibleProperty());

        // bottomBox shows only while it has children: after dispose clears it, it vanishes until
        // the helper adds content.
        this.bottomBox.visibleProperty().bind(Bindings.isNotEmpty(this.bottomBox.getChildren()));

        this.box.getChildren().addAll(
                this.topBox,
                this.bottomBox);


        this.scroll.setContent(this.box);


        this.root.getChildren().add(this.outer);


    }

    /**
     * Merges all tracked nodes into one array for UIUtils. newSize is cast to Integer, so a Number
     * of any other type throws ClassCastException.
     */
    final void handleTextSizeChanges(ObservableValue<? extends Number> observableValue, Number oldSize, Number newSize) {
        List<Node> fullList = new ArrayList<>(this.labeledList);
        fullList.addAll(this.contentLabeledList);
        fullList.addAll(this.contentTextList);
        UIUtils.handleTextSizeChange(null, (Integer) newSize, fullList.toArray(new Node[0]));
    }


    final void handleLocaleChanges(ObservableValue<? extends Locale> observable, Locale oldValue, Locale newValue) {
    }

    /**
     * labeledList is left as is here; the content is rebuilt only when initialize runs again.
     */
    final void handleGuideChanges(ObservableValue<? extends Guide> observable, Guide oldValue, Guide newValue) {
        // Cleanup resources on guide changes
        // UI will be rebuild on init
        this.contentLabeledList.clear();
        this.contentTextList.clear();
        this.nodesOnMap.clear();

        this.topBox.getChildren().clear();
        this.bottomBox.getChildren().clear();
    }


    /**
     * ImageViews in nodesOnMap are skipped. A Button is updated only if it lacks the "expand"
     * style class and has a non-empty id. Every "button" substring is stripped from that id to get
     * the key, so "button42" looks up "42". A missing key counts as not nearby.
     */
    final void handleNearbyObjectsChanges(MapChangeListener.Change<? extends String, ? extends Boolean> change) {
        for (Node node : nodesOnMap) {
            if (node instanceof ImageView) {
                continue;
            }

            if (node instanceof Button && !((Button) node).getStyleClass().contains("expand")
                    && node.getId() != null && !node.getId().isEmpty()) {

                final Button button = (Button) node;
                if (button.getStyleClass().contains("expand")) {
                    continue;
                }

                if (button.getId() == null || button.getId().isEmpty()) {
                    continue;
                }

                final String id = button.getId();
                Boolean newValue = this.appModel.getNearbyObjects().get(id.replace("button", ""));
                if (newValue == null) {
                    newValue = false;
                }
                button.pseudoClassStateChanged(BEACON_NEARBY, newValue);

            } else if (node instanceof Pane) {
                final Pane pane = (Pane) node;
                Boolean newValue = this.appModel.getNearbyObjects().get(pane.getId());
                if (newValue == null) {
                    newValue = false;
                }

                for (Node child : pane.getChildren()) {
                    final String id = child.getId();
                    if (child instanceof ImageView && id.contains("bg")) {
                        child.setVisible(!newValue);
                    }

                    // A child id that contains both "bg" and "fg" is set twice, and this second
                    // call wins.
                    if (child instanceof ImageView && id.contains("fg")) {
                        child.setVisible(newValue);
                    }
                }

            }
        }
    }

}
