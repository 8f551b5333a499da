/*
 * Builds a scrollable page that lists the guide's top-level places. Each place gets a header, an
 * optional icon, a button that opens that place, and its nested sub-places, each level marked by a
 * green bar. The node tree is built once. Each initialize call sets the title, removes old
 * listeners and clears the node lists through dispose, reattaches listeners for text size, locale
 * and guide, and then refills the content. A guide change only empties the content box and lists;
 * only initialize fills them again. The lists gather every created label and text so that one
 * text-size change can restyle them all.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuidePage;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import com.gluonhq.charm.down.plugins.BrowserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

import javax.inject.Inject;

public class Places implements UIComponent<Void, Void>, Disposable {

    @Inject
    private AppModel appModel;
    @Inject
    private Resource resource;
    @Inject
    private TextFlowService textFlowService;
    private BrowserService browserService = null;

    /**
     * The listeners are kept as fields because removeListener needs the same instance that was
     * added. A fresh method reference at removal would not match the registered one.
     */
    private ChangeListener<Number> textChangeListener = this::handleTextSizeChanges;
    private ChangeListener<Locale> localeChangeListener = this::handleLocaleChanges;
    private ChangeListener<Guide> guideListener = this::handleGuideChanges;

    private AnchorPane root;
    private VBox outer;
    private ScrollPane scroll;
    private VBox box;

    private final List<Labeled> labeledList = new ArrayList<>();
    /**
     * Collects the headers and buttons created for places and sub-places, so that text-size
     * changes reach them.
     */
    private final List<Labeled> contentLabeledList = new ArrayList<>();
    /**
     * Filled by UIHelper.buildContent with the Text nodes of the page's own content.
     */
    private final List<Text> contentTextList = new ArrayList<>();

    @Override
    public Void getContentParameter() {
        return null;
    }

    @Override
    public Void getInitParameter() {
        return null;
    }

    @Override
    public Pane getContent(Void v) {
        // Either getContent or initialize may run first, so both build the tree if it is missing.
        if(root == null) {
            buildUI();
        }
        return root;
    }

    @Override
    public void initialize(Void v) {
        if(root == null) {
            buildUI();
        }
        appModel.setTitle(Utils.getTitleByPageOrDefault(resource, appModel.getGuide(), "page-places", "places.title"));
        appModel.setSubtitle("");
        // Clearing the lists and removing the listeners first keeps repeated initialize calls from
        // registering each listener twice or keeping stale nodes.
        dispose();
        appModel.textSizeProperty().addListener(textChangeListener);
        resource.localeProperty().addListener(localeChangeListener);
        Guide guide = appModel.getGuide();
        if(guide != null) {
            // Called by hand with a null old value to empty the box before content is built, so
            // that a second initialize does not duplicate the place boxes.
            handleGuideChanges(appModel.guideProperty(), null, guide);
        }
        appModel.guideProperty().addListener(guideListener);
        buildContent();
        // Runs after buildContent so the labels it just created get the current text size.
        handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
        Utils.adjustPadding(box, new Insets(10.0));
    }

    @Override
    public void dispose() {
        labeledList.clear();
        contentLabeledList.clear();
        contentTextList.clear();
        appModel.textSizeProperty().removeListener(textChangeListener);
        resource.localeProperty().removeListener(localeChangeListener);
        appModel.guideProperty().removeListener(guideListener);
    }

    private void buildUI() {
        // Outer is pinned to all four anchors so it fills the root. The scroll pane inside it
        // takes all the vertical space.
        root = new AnchorPane();
        root.setPadding(new Insets(10.0));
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
        // Min and max are bound to the same value, which fixes the box width at 5 less than the
        // scroll pane. For example, a scroll width of 400 gives a box width of 395.
        box.minWidthProperty().bind(scroll.widthProperty().subtract(5));
        box.maxWidthProperty().bind(scroll.widthProperty().subtract(5));
        scroll.setContent(box);
        root.getChildren().add(outer);
    }

    final void handleTextSizeChanges(ObservableValue<? extends Number> value, Number oldSize, Number newSize) {
        // Assumes the text-size property carries Integer values. Any other Number subclass throws
        // ClassCastException here.
        Integer size = (Integer) newSize;
        // Merges all three lists into one Node array, so one UIUtils call resizes every label and
        // text.
        List<Node> fullList = new ArrayList<>(labeledList);
        fullList.addAll(contentLabeledList);
        fullList.addAll(contentTextList);
        UIUtils.handleTextSizeChange(null, size, fullList.toArray(new Node[]{}));
    }

    final void handleLocaleChanges(ObservableValue<? extends Locale> value, Locale oldLocale, Locale newLocale) {
        // A null locale is ignored and leaves the current title as it is.
        if(newLocale != null) {
            appModel.setTitle(Utils.getTitleByPageOrDefault(resource, appModel.getGuide(), "page-places", "places.title"));
            appModel.setSubtitle("");
        }
    }

    final void handleGuideChanges(ObservableValue<? extends Guide> value, Guide oldGuide, Guide newGuide) {
        // Only the content lists and box are cleared. labeledList is left alone.
        contentLabeledList.clear();
        contentTextList.clear();
        box.getChildren().clear();
    }

    private void buildContent() {
        Guide guide = appModel.getGuide();
        if(guide != null) {
            GuidePage pagePlaces = guide.getPage("page-places");
            if(pagePlaces != null) {
                UIHelper.buildContent(appModel, browserService, textFlowService, null, box, pagePlaces.getContent(), contentTextList);
            }
            // Replaces the title set in initialize. It uses the page's own title when that is
            // non-null and non-empty, and otherwise the translation of "places.title".
            appModel.setTitle(pagePlaces != null && pagePlaces.getTitle() != null && !pagePlaces.getTitle().isEmpty() ? pagePlaces.getTitle() : Utils.getTranslation(resource, appModel.getGuide(), "places.title"));
            for(GuidePlace place : guide.getPlaces()) {
                // Places with a non-empty parent id are skipped here. They appear only through
                // their parent's subs in addSubPlace.
                if(place.getParentId() != null && !place.getParentId().isEmpty()) {
                    continue;
                }
                final VBox placeBox = new VBox(0);
                DoubleBinding binding = Utils.createDoubleBinding(box, 0);
                // Binding min and max width to one binding fixes the place box's width to that
                // value.
                placeBox.minWidthProperty().bind(binding);
                placeBox.maxWidthProperty().bind(binding);
                final HBox placeHeader = UIHelper.createPseudoHeader(resource, place.getTitle(), contentLabeledList);
                // The header is always at index 0. The icon is later inserted at index 1, so it
                // lands directly under the header even though the image task may finish after the
                // button row has been added.
                placeBox.getChildren().add(0, placeHeader);
                if(place.getIcon() != null && place.getIcon().getFull() != null && !place.getIcon().getFull().isEmpty()) {
                    Utils.startImageTask(place.getIcon().getFull(), false, iv -> {
                        iv.setPreserveRatio(true);
                        DoubleBinding fitBinding = Utils.createDoubleBinding(placeBox, 0);
                        // The icon's width tracks the place box, and preserveRatio scales the
                        // height to match.
                        iv.fitWidthProperty().bind(fitBinding);
                        placeBox.getChildren().add(1, iv);
                    });
                }
                final HBox buttonBox = new HBox(5);
                final Region region = new Region();
                // A 10-pixel bar whose max height is unbounded, so it can stretch to the row's
                // height.
                region.setStyle("-fx-background-color: -icon-green;");
                region.setMinWidth(10);
                region.setMaxWidth(10);
                region.setMaxHeight(Double.MAX_VALUE);
                buttonBox.getChildren().add(region);
                HBox placeButton = UIHelper.createPseudoButton(place.getTitle(), contentLabeledList, event -> {
                    // Consumed so the click does not propagate to parent handlers.
                    event.consume();
                    appModel.setCurrentPlace(place);
                    appModel.setNavigation(HsgNavigationType.PLACE);
                });
                // Padding and the top margin reuse the row spacing of 5 pixels.
                placeButton.setPadding(new Insets(buttonBox.getSpacing()));
                placeButton.setMaxWidth(Double.MAX_VALUE);
                HBox.setMargin(placeButton, new Insets(buttonBox.getSpacing(), 0, 0, 0));
                HBox.setHgrow(placeButton, Priority.ALWAYS);
                buttonBox.getChildren().add(placeButton);
                placeBox.getChildren().add(buttonBox);
                addSubPlace(placeBox, place, 1, contentLabeledList);
                box.getChildren().add(placeBox);
            }
        }
    }

    /**
     * Adds one row to pane: a green bar beside a VBox of the place's sub-places. Each sub id is
     * resolved through the current guide, and ids that return null are skipped. A sub that has its
     * own subs recurses, so its row is nested inside subBox one bar deeper. If the place has no
     * subs, a row holding only the bar is still added.
     */
    private void addSubPlace(Pane pane, GuidePlace place, int level, List<Labeled> labeledList) {
        // This local box shadows the field of the same name. Everything here goes into pane, not
        // the page's content box.
        HBox box = new HBox(5);
        Region region = new Region();
        region.setStyle("-fx-background-color: -icon-green;");
        region.setMinWidth(10);
        region.setMaxWidth(10);
        region.setMaxHeight(Double.MAX_VALUE);
        box.getChildren().add(region);
        VBox subBox = new VBox(5);
        subBox.setMaxWidth(Double.MAX_VALUE);
        HBox.setHgrow(subBox, Priority.ALWAYS);
        for(int i = 0; i < place.getSubs().size(); i++) {
            GuidePlace sub = appModel.getGuide().getPlace(place.getSubs().get(i));
            if(sub != null) {
                String thumbnail = sub.getIcon() != null ? sub.getIcon().getThumbnail() : null;
                Pane subPane = UIHelper.buildSubPlaceUI(appModel, subBox, sub, sub.getTitle(), sub.getSubtitle(), Utils.getTranslation(resource, appModel.getGuide(), "page.place.show"), thumbnail, labeledList, false);
                if(i == 0) {
                    // Only the first sub-place gets top padding, equal to the subBox spacing of 5
                    // pixels.
                    subPane.setPadding(new Insets(subBox.getSpacing(), 0, 0, 0));
                }
                if(!sub.getSubs().isEmpty()) {
                    addSubPlace(subBox, sub, level + 1, contentLabeledList);
                }
            }
        }
        box.getChildren().add(subBox);
        pane.getChildren().add(box);
    }

}
