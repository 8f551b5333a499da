/*
 * Shows a searchable list of guide artists, grouped by key, under optional intro content from the
 * guide's "page-artists" page. buildUI creates the widgets once, and initialize wires listeners to
 * the app model and resource, then fills the list through buildContent. dispose clears that
 * content and removes those listeners, and initialize calls it first so listeners are never
 * registered twice. The search field mirrors its text into searchFor, which getInitParameter hands
 * back. The search button filters the list in place, and handleTextSizeChanges and
 * handleLocaleChanges keep labels sized and translated.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.GuidePageListEntry;
import ch.dorlavo.fx.guide.hsg.utils.Disable;
import ch.dorlavo.fx.guide.hsg.utils.GuidePageListCell;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.ExtendedTextField;
import ch.dorlavo.swag.fx.commons.guide.GuideArtist;
import ch.dorlavo.swag.fx.commons.guide.GuidePage;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BrowserService;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

import javax.inject.Inject;

public class Artists implements UIComponent<Void, String>, Disposable, Disable {

    @Inject
    private AppModel appModel;
    @Inject
    private Resource resource;
    @Inject
    private TextFlowService textFlowService;

    /**
     * Looked up lazily in initialize; stays null when no BrowserService is available, and is then
     * passed on as null to UIHelper.buildContent.
     */
    private BrowserService browserService = null;

    /**
     * Holds the current search text so getInitParameter can return it; starts as "" from the
     * constructor.
     */
    private StringProperty searchFor;

    private AnchorPane root;

    private Label line1;
    private Label line2;

    private Button searchButton;
    private Button clearButton;
    private ExtendedTextField search;

    private ListView<GuidePageListEntry<GuideArtist>> list;

    private VBox topBox;
    private VBox pageBox;

    /**
     * Copies every edit of the search field into searchFor; added in buildUI and re-added in
     * initialize after dispose removes it.
     */
    private ChangeListener<String> searchTextChangeListener = (o, n, value) -> searchFor.set(value);

    private ChangeListener<Number> textChangeListener = (observable, oldValue, newValue) -> handleTextSizeChanges(observable, oldValue, newValue);

    private ChangeListener<Locale> localeChangeListener = (o, p, n) -> handleLocaleChanges(o, p, n);

    /**
     * Labels owned by this page (line1, line2); contentLabeledList is handed to the list cells and
     * contentTextList to UIHelper.buildContent, and all three are rescaled together on text size
     * changes.
     */
    private final List<Labeled> labeledList = new ArrayList<>();
    private final List<Labeled> contentLabeledList = new ArrayList<>();
    private final List<Text> contentTextList = new ArrayList<>();


    public Artists() {
        searchFor = new SimpleStringProperty("");
    }

    @Override
    public Void getContentParameter() {
        return null;
    }

    @Override
    public String getInitParameter() {
        return searchFor.get();
    }

    @Override
    public Pane getContent(Void content) {
        // Lazily builds the widget tree so either getContent or initialize may come first.
        if (root == null) {
            buildUI();
        }
        return root;
    }

    @Override
    public void initialize(String parameter) {
        searchFor.set(parameter);

        if (root == null) {
            buildUI();
        }
        // Clears leftovers from a previous initialize, including the listener buildUI or the last
        // initialize added, so each listener ends up registered exactly once below.
        dispose();

        labeledList.add(line1);
        labeledList.add(line2);

        if (browserService == null) {
            browserService = Services.get(BrowserService.class).orElse(null);
        }

        search.setText(parameter);
        search.textProperty().addListener(searchTextChangeListener);

        // Applied once by hand because the listener only fires on later changes; at this point
        // only line1 and line2 are in the lists.
        handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
        appModel.textSizeProperty().addListener(textChangeListener);

        resource.localeProperty().addListener(localeChangeListener);
        // Runs before buildContent, so a title taken from the "page-artists" page overrides the
        // translated title; a later locale change sets the translated title again.
        handleLocaleChanges(resource.localeProperty(), null, resource.getLocale());

        buildContent();

        Utils.adjustPadding(topBox, new Insets(10));
        Utils.adjustPadding(list, new Insets(5, 10, 0, 10));

        disable(false);
    }

    @Override
    public void dispose() {
        pageBox.getChildren().clear();
        // Uses an empty FilteredList rather than plain items so the casts in the search and clear
        // handlers stay valid after disposal.
        list.setItems(new FilteredList<GuidePageListEntry<GuideArtist>>(FXCollections.<GuidePageListEntry<GuideArtist>>emptyObservableList()));

        labeledList.clear();
        contentLabeledList.clear();
        contentTextList.clear();

        search.textProperty().removeListener(searchTextChangeListener);
        appModel.textSizeProperty().removeListener(textChangeListener);
        resource.localeProperty().removeListener(localeChangeListener);
    }

    @Override
    public void disable(boolean value) {
        // Only the search field is toggled; the list stays usable.
        search.setDisable(value);
    }

    private void buildUI() {
        root = new AnchorPane();
        root.setPadding(new Insets(0));
        root.getStyleClass().add("artists");

        VBox outer = new VBox(0);
        AnchorPane.setTopAnchor(outer, 0d);
        AnchorPane.setRightAnchor(outer, 0d);
        AnchorPane.setBottomAnchor(outer, 0d);
        AnchorPane.setLeftAnchor(outer, 0d);

        // top

        line1 = new Label();
        line1.setWrapText(true);
        // Binding managed to visible makes a hidden label take no layout space, which buildContent
        // relies on when it hides both lines.
        line1.managedProperty().bind(line1.visibleProperty());
        Utils.addFontDataToNode(line1, 16, FontWeight.BOLD, FontPosture.REGULAR);

        line2 = new Label();
        line2.setWrapText(true);
        line2.managedProperty().bind(line2.visibleProperty());
        Utils.addFontDataToNode(line2, 16, FontWeight.BOLD, FontPosture.REGULAR);

        pageBox = new VBox(10d);

        search = new ExtendedTextField();
        search.textProperty().addListener(searchTextChangeListener);

        HBox searchButtons = new HBox();

        searchButton = Utils.createButton("", null, event -> {
            event.consume();

            ((FilteredList<GuidePageListEntry<GuideArtist>>) list.getItems()).setPredicate(entry -> {
                String filterText = search.getText();
                if (filterText == null || filterText.isEmpty()) {
                    return true;
                } else {
                    GuidePage page = entry.getPage();
                    return page == null ? false : UIHelper.filterGuideArtist(filterText, resource, appModel.getGuide(), (GuideArtist) page, false);
                }
            });
        }, ContentDisplay.GRAPHIC_ONLY, MaterialDesignIcon.MAGNIFY, 20d, "action-icon", "graphic-only");

        clearButton = Utils.createButton("", null, event -> {
            event.consume();

            // Resets the text and shows every entry again, then refreshes and scrolls away and
            // back, mirroring the end of buildContent so the list ends at its first row.
            search.setText("");
            ((FilteredList<GuidePageListEntry<GuideArtist>>) list.getItems()).setPredicate(entry -> true);
            Utils.executeDelayed(100, list::refresh);
            Utils.executeDelayed(150, () -> list.scrollTo(1));
            Utils.executeDelayed(200, () -> list.scrollTo(0));
        }, ContentDisplay.GRAPHIC_ONLY, MaterialDesignIcon.CLOSE, 20d, "action-icon", "graphic-only");

        searchButtons.getChildren().addAll(searchButton, clearButton);

        search.setRight(searchButtons);

        // Pressing Enter in the field runs the same filtering as the magnifier button.
        search.getTextField().setOnAction(e -> searchButton.getOnAction().handle(e));

        topBox = new VBox(10);
        topBox.setPadding(new Insets(10));
        topBox.getChildren().addAll(line1, line2, pageBox, search);

        // list

        list = new ListView<>();
        // Each cell gets the shared contentLabeledList, the same list that handleTextSizeChanges
        // resizes and dispose clears.
        list.setCellFactory(p -> new GuidePageListCell<GuideArtist>(appModel, resource, contentLabeledList));
        list.setPlaceholder(new Region());
        VBox.setVgrow(list, Priority.ALWAYS);

        outer.getChildren().addAll(topBox, list);

        root.getChildren().add(outer);
    }

    /**
     * Merges the page labels, cell labels and content texts into one array and passes the new
     * size, cast to Integer, to UIUtils.handleTextSizeChange; the observable and old value are
     * ignored.
     */
    final void handleTextSizeChanges(final ObservableValue<? extends Number> observable, final Number oldValue, final Number newValue) {
        List<Node> fullList = new ArrayList<>(labeledList);
        fullList.addAll(contentLabeledList);
        fullList.addAll(contentTextList);
        UIUtils.handleTextSizeChange(null, (Integer) newValue, fullList.toArray(new Node[0]));
    }

    final void handleLocaleChanges(final ObservableValue<? extends Locale> observable, final Locale oldValue, final Locale newValue) {
        // A null locale leaves the title, both lines and the prompt text unchanged.
        if (newValue != null) {
            appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "artists.title"));
            line1.setText(Utils.getTranslation(resource, appModel.getGuide(), "artists.line1"));
            line2.setText(Utils.getTranslation(resource, appModel.getGuide(), "artists.line2"));
            search.setPromptText(Utils.getTranslation(resource, appModel.getGuide(), "artists.search.hint"));
        }
    }

    private void buildContent() {
        // Without a guide, pageBox and the list stay as dispose left them.
        if (appModel.getGuide() == null) {
            return;
        }

        GuidePage pageArtists = appModel.getGuide().getPage("page-artists");
        if (pageArtists != null) {
            // Content texts built here go into contentTextList so they follow text size changes;
            // both intro lines are hidden because the page supplies its own text.
            UIHelper.buildContent(appModel, browserService, textFlowService, null, pageBox, pageArtists.getContent(), contentTextList);
            // Falls back to the translated "artists.title" when the page title is null or empty.
            appModel.setTitle(pageArtists.getTitle() != null && !pageArtists.getTitle().isEmpty() ? pageArtists.getTitle() : Utils.getTranslation(resource, appModel.getGuide(), "artists.title"));
            line1.setVisible(false);
            line2.setVisible(false);
        }

        search.getTextField().setText("");

        ObservableList<GuidePageListEntry<GuideArtist>> items = FXCollections.observableArrayList();
        // The list always gets a FilteredList, starting with everything visible, so the button
        // handlers can replace its predicate without rebuilding items.
        FilteredList<GuidePageListEntry<GuideArtist>> filtered = new FilteredList<>(items, (e) -> true);

        Map<String, List<GuideArtist>> map = Utils.groupGuideArtists(appModel.getGuide().getArtists());

        // For each group key, one entry made from the key alone is followed by one entry per
        // artist in that group. For example, groups A=[x, y] and B=[z] produce A, A/x, A/y, B,
        // B/z, in the map's iteration order.
        for (String key : map.keySet()) {
            items.add(new GuidePageListEntry<>(key));

            List<GuideArtist> value = map.get(key);

            for (GuideArtist page : value) {
                items.add(new GuidePageListEntry<>(key, page));
            }
        }

        list.setItems(filtered);

        // Applies the current text size again now that contentTextList holds the newly built
        // texts.
        handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());

        // Delays of 100, 150 and 200 ms order the refresh, a scroll to row 1 and a final scroll
        // back to row 0, leaving the top of the new list in view.
        Utils.executeDelayed(100, list::refresh);
        Utils.executeDelayed(150, () -> list.scrollTo(1));
        Utils.executeDelayed(200, () -> list.scrollTo(0));
    }
}
