/*
 * Builds a scrollable page of opening hours for the guide's places. The page has two navigation
 * pseudo-buttons, optional page content, and for each place a header, an optional image, a detail
 * button and a grid of weekday hours. getContent builds the empty node tree on first use.
 * initialize then clears earlier content and listeners through dispose, applies the current text
 * size and locale, re-registers the listeners and fills the box. Every text node created goes into
 * one of the shared lists, which handleTextSizeChanges resizes as a whole.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.guide.GuidePage;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.guide.GuideWebLink;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BrowserService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.util.Pair;

import javax.inject.Inject;

/**
 * A UI component with no parameters: both parameter getters return null and the Void arguments are
 * ignored.
 */
public class Opening implements UIComponent<Void, Void>, Disposable {

    @Inject
    private AppModel appModel;
    
    @Inject
    private TextFlowService textFlowService;
    
    @Inject
    private Resource resource;
    
    /**
     * Stays null until initialize looks it up; on a platform without the service it stays null and
     * is passed on as null to link handling.
     */
    private BrowserService browserService = null;

    private AnchorPane root;
    private VBox outer;
    private ScrollPane scroll;
    private VBox box;
    
    /**
     * Kept in fields so dispose can remove the exact instances that initialize added.
     */
    private ChangeListener<Number> textChangeListener = (value, oldValue, newValue) -> {
        handleTextSizeChanges(value, oldValue, newValue);
    };
    
    private ChangeListener<Locale> localeChangeListener = (value, oldLocale, newLocale) -> {
        handleLocaleChanges(value, oldLocale, newLocale);
    };

    /**
     * Nodes whose font size follows the app text size; handleTextSizeChanges joins all three lists
     * on every call.
     */
    private final List<Labeled> labeledList = new ArrayList<>();
    private final List<Labeled> contentLabeledList = new ArrayList<>();
    private final List<Text> contentTextList = new ArrayList<>();
    
    @Override
    public Void getContentParameter() {
        return null;
    }

    @Override
    public Void getInitParameter() {
        return null;
    }

    /**
     * Builds the node tree on first call only; later calls return the same root, whose box content
     * comes from initialize.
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
        // Clears old children, lists and listeners first, so a repeated initialize never registers
        // a listener twice or keeps stale nodes.
        dispose();
        
        // Looked up at most once while it succeeds; a failed lookup is tried again on the next
        // initialize.
        if (browserService == null) {
            browserService = Services.get(BrowserService.class).orElse(null);
        }
        
        handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
        appModel.textSizeProperty().addListener(textChangeListener);
        
        resource.localeProperty().addListener(localeChangeListener);
        // Called directly after registering so the title is set now rather than on the next locale
        // change; buildContent may overwrite it when a guide is loaded.
        handleLocaleChanges(resource.localeProperty(), null, resource.getLocale());
        
        // Content is built after both handlers have run, so it ends with its own text-size pass
        // for the new nodes.
        buildContent();
        
        Utils.adjustPadding(box, new Insets(10));
    }

    /**
     * Expects box to exist, so it is meant to run after getContent or initialize has built the
     * tree.
     */
    @Override
    public void dispose() {
        box.getChildren().clear();
        labeledList.clear();
        contentLabeledList.clear();
        contentTextList.clear();
        appModel.textSizeProperty().removeListener(textChangeListener);
        resource.localeProperty().removeListener(localeChangeListener);
    }

    /**
     * Nests root, outer VBox, ScrollPane and content box; only the box is refilled later, the rest
     * is built once.
     */
    private void buildUI() {
        root = new AnchorPane();
        root.setPadding(new Insets(10));
        root.getStyleClass().add("menu-main");

        outer = new VBox(10);
        AnchorPane.setTopAnchor(outer, 0.0);
        AnchorPane.setRightAnchor(outer, 0.0);
        AnchorPane.setBottomAnchor(outer, 0.0);
        AnchorPane.setLeftAnchor(outer, 0.0);
        
        scroll = new ScrollPane();
        // With no horizontal bar, the box width is bound below so content wraps instead of
        // scrolling sideways.
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll.setFitToHeight(true);
        scroll.setFitToWidth(true);
        VBox.setVgrow(scroll, Priority.ALWAYS);
        outer.getChildren().add(scroll);
        
        box = new VBox(10);
        // Holding both min and max width at the viewport width minus 5 pixels pins the box to that
        // width, so wrapping labels break lines.
        box.minWidthProperty().bind(scroll.widthProperty().subtract(5));
        box.maxWidthProperty().bind(scroll.widthProperty().subtract(5));
        
        scroll.setContent(box);
        
        root.getChildren().add(outer);
    }
    
    /**
     * Ignores the old value and applies newValue to every collected node; newValue must be an
     * Integer because of the cast.
     */
    final void handleTextSizeChanges(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
        final List<Node> fullList = new ArrayList<>(labeledList);
        fullList.addAll(contentLabeledList);
        fullList.addAll(contentTextList);
        UIUtils.handleTextSizeChange(null, (Integer) newValue, fullList.toArray(new Node[0]));
    }
    
    /**
     * A null locale leaves the title unchanged; otherwise the opening page's non-empty title wins
     * over the translated default.
     */
    final void handleLocaleChanges(ObservableValue<? extends Locale> value, Locale oldLocale, Locale newLocale) {
        if (newLocale != null) {
            if (appModel.getGuide() == null) {
                appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "home.opening"));
            } else {
                final GuidePage pageOpening = appModel.getGuide().getPage("page-opening");
                appModel.setTitle(pageOpening != null &&  pageOpening.getTitle() != null && !pageOpening.getTitle().isEmpty() ?
                        pageOpening.getTitle() : Utils.getTranslation(resource, appModel.getGuide(), "home.opening"));
            }
        }
    }
    
    /**
     * Does nothing without a guide, so the box stays empty until a guide is present and initialize
     * runs again.
     */
    private void buildContent() {
        if (appModel.getGuide() != null) {
            box.getChildren().clear();
            
            final GuidePage pageAbout = appModel.getGuide().getPage("page-opening");
            
            if (pageAbout != null) {
                // The page's own content comes first in the box; its text nodes are collected in
                // contentTextList for resizing.
                UIHelper.buildContent(appModel, browserService, textFlowService, null, box,
                    pageAbout.getContent(), contentTextList);
            }

            appModel.setTitle(pageAbout != null && pageAbout.getTitle() != null && !pageAbout.getTitle().isEmpty() ?
                    pageAbout.getTitle() : Utils.getTranslation(resource, appModel.getGuide(), "home.opening"));
            
            // The pseudo-buttons register their labels in contentLabeledList, so the final
            // text-size pass reaches them.
            HBox placesBox = UIHelper.createPseudoButton(Utils.getTranslation(resource, appModel.getGuide(), "opening.places"),
                    contentLabeledList, event -> {
                event.consume();
                appModel.setNavigation(HsgNavigationType.PLACES);
            });
            
            HBox specialBox = UIHelper.createPseudoButton(Utils.getTranslation(resource, appModel.getGuide(), "opening.special"),
                    contentLabeledList, event -> {
                event.consume();
                System.err.println("Event: " + event);
                // The link is read at click time, so it reflects the guide loaded then; a missing
                // or empty reference makes the click do nothing.
                final GuideWebLink link = appModel.getGuide().getLink("link-opening");
                System.err.println("Link: " + link);
                if (link != null && link.getRef() != null && !link.getRef().isEmpty()) {
                    Utils.handleReference(link.getRef(), browserService, appModel.getGuide(), ref -> null);
                }
            }); 
            
            box.getChildren().addAll(placesBox, specialBox);
            
            // The header area stops after the two buttons when no place has openings.
            final List<GuidePlace> placesWithOpenings = Utils.getPlacesWithOpenings(appModel.getGuide());
            
            if (!placesWithOpenings.isEmpty()) {
                final String allday = Utils.getTranslation(resource, appModel.getGuide(), "opening.allday");
                final String value = Utils.getTranslation(resource, appModel.getGuide(), "opening.value");
                final Map<Integer, String> dayMapping = new HashMap<>();
            
                // Day names for keys 1 to 7 are translated once and shared by every place's grid.
                for (int i = 1; i <= 7; i++) {
                    dayMapping.put(i, Utils.getTranslation(resource, appModel.getGuide(), "opening.day." + i));
                }
            
                for (final GuidePlace place : placesWithOpenings) {
                    final VBox placeBox = new VBox(0);
                    VBox.setMargin(placeBox, new Insets(15, 0, 0, 0));
                    final HBox header = UIHelper.createPseudoHeader(
                        resource, place.getTitle() == null ? "" : place.getTitle(), contentLabeledList);
                    placeBox.getChildren().add(header);
                    
                    if (place.getIcon() != null) {
                        // The image loads asynchronously; it is inserted right after the header
                        // when ready, even though the text box may already have been added.
                        Utils.startImageTask(place.getIcon().getFull(), false, (iv) -> {
                            iv.setPreserveRatio(true);
                            // The image width follows the content box, and preserveRatio scales
                            // its height to match.
                            final DoubleBinding binding = Utils.createDoubleBinding(box);
                            iv.fitWidthProperty().bind(binding);
                            // place the image directly below the header
                            placeBox.getChildren().add(placeBox.getChildren().indexOf(header) + 1, iv);
                        });
                    }
                    
                    final VBox textBox = new VBox(10);
                    textBox.getStyleClass().add("tour-box");
                    textBox.setPadding(new Insets(10));
                    
                    final HBox detailBox = UIHelper.createPseudoButton(
                        Utils.getTranslation(resource, appModel.getGuide(), "opening.detail"), contentLabeledList, event -> {
                        event.consume();
                        appModel.setCurrentPlace(place);
                        appModel.setNavigation(HsgNavigationType.PLACE);
                    });
                    
                    // Keys are day numbers and each value holds an opening and a closing time.
                    final Map<Integer, Pair<Date, Date>> mapping = place.getOpening().getMapping();
                    // Copying the keys into a TreeSet sorts them, so grid rows run in ascending
                    // day order whatever the map's own order.
                    final Set<Integer> keys = new TreeSet<>(mapping.keySet());
                    
                    final GridPane grid = new GridPane();
                    grid.setHgap(5);
                    grid.setVgap(5);
                    // The first column takes the spare width for the day name, and the second
                    // column keeps its preferred width for the hours.
                    final ColumnConstraints first = new ColumnConstraints();
                    first.setFillWidth(true);
                    first.setHgrow(Priority.ALWAYS);
                    final ColumnConstraints second = new ColumnConstraints();
                    second.setHgrow(Priority.NEVER);
                    grid.getColumnConstraints().addAll(first, second);
                    
                    int row = 0;
                    
                    for (final Integer key : keys) {
                        // A key outside 1 to 7 has no translation in dayMapping, so its label gets
                        // null text.
                        final Label dayLabel = new Label(dayMapping.get(key));
                        dayLabel.getStyleClass().addAll("content-text-default", "content-text-bold");
                        dayLabel.setWrapText(true);
                        final Pair<Date, Date> pair = mapping.get(key);
                        
                        // day-of-month of the opening duration; more than one day means open all day
                        final Calendar cal = Calendar.getInstance();
                        // The difference of the two times is read as a date after the epoch in the
                        // UTC time zone: 8 hours gives 1 January, so the day is 1 and
                        // hours are shown; 24 hours gives 2 January, so the day is 2 and the place
                        // counts as open all day.
                        final Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        utc.setTimeInMillis(pair.getValue().getTime() - pair.getKey().getTime());
                        // If the closing time is before the opening time, the negative difference
                        // falls on 31 December 1969, day 31, which is also shown as all day.
                        int days = utc.get(Calendar.DATE);
                        cal.setTimeInMillis(pair.getKey().getTime());
                        // Hours are read in the default time zone and minutes are dropped, so 9:30
                        // to 17:45 is shown as 9 - 17 followed by the translated suffix.
                        int from = cal.get(Calendar.HOUR_OF_DAY);
                        cal.setTimeInMillis(pair.getValue().getTime());
                        int to = cal.get(Calendar.HOUR_OF_DAY);
                        
                        final Label valueLabel = new Label(days > 1 ? allday : from + " - " + to + " " + value);
                        valueLabel.getStyleClass().addAll("content-text-default", "content-text-bold");
                        valueLabel.setWrapText(true);
                        
                        // The post-increment gives each day its own row, starting at row 0.
                        grid.addRow(row++, dayLabel, valueLabel);
                    }
                    
                    textBox.getChildren().addAll(detailBox, grid);
                    placeBox.getChildren().add(textBox);
                    box.getChildren().add(placeBox);
                }
            }
            
            // Called last because the listener only reacts to later changes; this pass sizes every
            // label and text created above to the current setting.
            handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
        }
    }
}
