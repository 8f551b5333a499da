/*
 * Builds a page that shows an optional introduction taken from the guide's "page-objects" page
 * above a searchable list of the guide's object pages, grouped under one entry per group key. The
 * node tree is built once, lazily, by getContent or initialize. Each initialize then calls dispose
 * to drop earlier content and listeners, re-attaches the search, text size and locale listeners,
 * and fills the list through buildContent. The search field's text is mirrored into searchFor,
 * which getInitParameter returns and initialize accepts. The search and clear buttons only swap
 * the predicate of the FilteredList that buildContent installs.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.GuidePageListEntry;
import ch.dorlavo.fx.guide.hsg.utils.Disable;
import ch.dorlavo.fx.guide.hsg.utils.GuidePageListCell;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.ExtendedTextField;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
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

public class Objects implements UIComponent<Void, String>, Disposable, Disable {

    @Inject
    private Resource               resource;
    @Inject
    private AppModel               appModel;
    @Inject
    private TextFlowService        textFlowService;

    private AnchorPane             root;

    /**
     * Looked up in initialize only while still null, so the lookup runs at most until it succeeds;
     * it stays null when no BrowserService is available and is passed as is to
     * UIHelper.buildContent.
     */
    private BrowserService         browserService        = null;

    private VBox                   topBox;
    private Label                  line1;
    private Label                  line2;
    private ListView<GuidePageListEntry<GuideObjectPage>> list;
    private VBox                   pageBox;

    private ExtendedTextField      search;
    private Button                 searchButton;
    private Button                 clearButton;

    /**
     * Starts as "" so getInitParameter returns an empty term before any search.
     */
    private StringProperty         searchFor             = new SimpleStringProperty("");

    /**
     * Copies every edit of the search field into searchFor, so the stored term follows typing even
     * when the search button has not been pressed.
     */
    private ChangeListener<String> searchTextChangeListener = (value, oldValue, newValue) -> {
        searchFor.set(newValue);
    };

    private ChangeListener<Number> textChangeListener    = (value, oldValue, newValue) -> {
        handleTextSizeChanges(value, oldValue, newValue);
    };
    private ChangeListener<Locale> localeChangeListener  = (value, oldLocale, newLocale) -> {
        handleLocaleChanges(value, oldLocale, newLocale);
    };

    /**
     * Labels from the page header, filled in initialize; together with the two lists below it is
     * cleared in dispose and resized in handleTextSizeChanges.
     */
    private final List<Labeled>    labeledList           = new ArrayList<>();
    /**
     * Shared with every list cell through GuidePageListCell.
     */
    private final List<Labeled>    contentLabeledList    = new ArrayList<>();
    /**
     * Filled by UIHelper.buildContent with the intro page's text nodes.
     */
    private final List<Text>       contentTextList       = new ArrayList<>();

    public Objects() {
    }

    @Override
    public Void getContentParameter() {
        // No content parameter is used, and getContent ignores its argument.
        return null;
    }

    @Override
    public String getInitParameter() {
        return searchFor.get();
    }

    @Override
    public Pane getContent(Void parameter) {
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
        // Runs after buildUI so pageBox, list and search exist. It also removes the search
        // listener that buildUI attached, so the additions below never register a listener twice.
        dispose();

        // Re-added on every initialize because dispose emptied the list just before.
        labeledList.add(line1);
        labeledList.add(line2);

        // browserService
        if (browserService == null) {
            browserService = Services.get(BrowserService.class).orElse(null);
        }

        // The search listener is detached at this point, so this setText does not go through it;
        // searchFor was already set above.
        search.setText(parameter);
        search.textProperty()
                .addListener(searchTextChangeListener);

        // Applies the current size at once; contentTextList is still empty here, which is why
        // buildContent applies the size again after filling it.
        handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
        appModel.textSizeProperty()
                .addListener(textChangeListener);

        resource.localeProperty()
                .addListener(localeChangeListener);
        // Sets title and texts for the current locale; buildContent runs afterwards, so a
        // non-empty page title replaces the translated title.
        handleLocaleChanges(resource.localeProperty(), null, resource.getLocale());

        buildContent();

        Utils.adjustPadding(topBox, new Insets(10));
        Utils.adjustPadding(list, new Insets(5, 10, 0, 10));

        // Re-enables the search field, the only control disable touches.
        disable(false);
    }

    @Override
    public void dispose() {
        pageBox.getChildren()
                .clear();
        // An empty FilteredList is installed instead of null, so the button handlers' cast of
        // list.getItems() to FilteredList still succeeds after dispose.
        list.setItems(new FilteredList<>(FXCollections.emptyObservableList()));

        labeledList.clear();
        contentLabeledList.clear();
        contentTextList.clear();

        search.textProperty()
                .removeListener(searchTextChangeListener);
        appModel.textSizeProperty()
                .removeListener(textChangeListener);
        resource.localeProperty()
                .removeListener(localeChangeListener);
    }

    @Override
    public void disable(boolean disable) {
        search.setDisable(disable);
    }

    private void buildUI() {
        root = new AnchorPane();

        // root
        root.setPadding(new Insets(0));
        root.getStyleClass()
                .add("objects");

        VBox outer = new VBox(0);
        AnchorPane.setTopAnchor(outer, 0D);
        AnchorPane.setRightAnchor(outer, 0D);
        AnchorPane.setBottomAnchor(outer, 0D);
        AnchorPane.setLeftAnchor(outer, 0D);

        line1 = new Label();
        line1.setWrapText(true);
        // Binding managed to visible makes a hidden line take no space in the VBox; buildContent
        // hides both lines when the guide has an intro page.
        line1.managedProperty()
                .bind(line1.visibleProperty());
        Utils.addFontDataToNode(line1, 16, FontWeight.BOLD, FontPosture.REGULAR);

        line2 = new Label();
        line2.setWrapText(true);
        line2.managedProperty()
                .bind(line2.visibleProperty());
        Utils.addFontDataToNode(line2, 16, FontWeight.BOLD, FontPosture.REGULAR);

        pageBox = new VBox(10);

        // the search field that will be filled with the name to search for
        search = new ExtendedTextField();
        // Removed again by the dispose call in initialize.
        search.textProperty()
                .addListener(searchTextChangeListener);

        // add icons to the search field
        HBox searchButtons = new HBox();

        // add search button to the search field
        searchButton = Utils.createButton("", null, e -> {
            // apply the filter for the current search text
            e.consume();
            ((FilteredList<GuidePageListEntry<GuideObjectPage>>) list.getItems()).setPredicate(item -> {
                // The term is read from the field each time the predicate runs, not captured when
                // the button is pressed. A null or empty term keeps every entry, group entries
                // included; with a term, entries without a page are dropped and pages are kept
                // only if UIHelper.filterGuideObjectPage matches.
                String term = search.getText();
                if (term == null || term.isEmpty()) {
                    return true;
                }
                if (item.getPage() == null) {
                    return false;
                }
                return UIHelper.filterGuideObjectPage(term, resource, appModel.getGuide(), item.getPage(), true);
            });
        }, ContentDisplay.GRAPHIC_ONLY, MaterialDesignIcon.MAGNIFY, 20d, "action-icon", "graphic-only");

        // add delete button to the search field
        clearButton = Utils.createButton("", null, e -> {
            // Clearing the text also resets searchFor through the search listener while it is
            // attached.
            e.consume();
            search.setText("");
            // reset -> remove all filters
            ((FilteredList<GuidePageListEntry<GuideObjectPage>>) list.getItems()).setPredicate(t -> {
                return true;
            });
            // The delays of 100, 150 and 200 ms order the steps: refresh the cells, scroll to
            // index 1, then back to index 0 so the list ends at its first entry.
            Utils.executeDelayed(100, list::refresh);
            Utils.executeDelayed(150, () -> {
                list.scrollTo(1);
            });
            Utils.executeDelayed(200, () -> {
                list.scrollTo(0);
            });
        }, ContentDisplay.GRAPHIC_ONLY, MaterialDesignIcon.CLOSE, 20d, "action-icon", "graphic-only");

        // add the buttons
        searchButtons.getChildren()
                .addAll(searchButton, clearButton);

        // add the buttons to the search field
        search.setRight(searchButtons);
        // set on action for the inner textfield, that will use the button action
        search.getTextField()
                .setOnAction(e -> {
                    // Pressing Enter in the inner text field passes its ActionEvent to the search
                    // button's handler, so both apply the same filter.
                    searchButton.getOnAction()
                            .handle(e);
                });

        topBox = new VBox(10);
        topBox.setPadding(new Insets(10));
        topBox.getChildren()
                .addAll(line1, line2, pageBox, search);

        // list-view
        list = new ListView<>();
        // Every cell receives the same contentLabeledList that handleTextSizeChanges resizes.
        list.setCellFactory(t -> {
            return new GuidePageListCell<GuideObjectPage>(appModel, resource, contentLabeledList);
        });
        // An empty Region as placeholder shows a blank area instead of the default text when no
        // entries pass the filter.
        list.setPlaceholder(new Region());
        VBox.setVgrow(list, Priority.ALWAYS);

        // add everything
        outer.getChildren()
                .addAll(topBox, list);

        root.getChildren()
                .add(outer);
    }

    final void handleTextSizeChanges(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
        // The cast requires the text size property to deliver Integer values.
        Integer size = (Integer) newValue;

        List<Node> fullList = new ArrayList<>();
        fullList.addAll(labeledList);
        fullList.addAll(contentLabeledList);
        fullList.addAll(contentTextList);
        // The three lists are merged at call time, so nodes added later are resized only by the
        // next call.
        UIUtils.handleTextSizeChange(null, size, fullList.toArray(new Node[0]));
    }

    final void handleLocaleChanges(ObservableValue<? extends Locale> value, Locale oldLocale, Locale newLocale) {
        // A null locale leaves all texts unchanged.
        if (newLocale != null) {
            appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "objects.title"));
            line1.setText(Utils.getTranslation(resource, appModel.getGuide(), "objects.line1"));
            line2.setText(Utils.getTranslation(resource, appModel.getGuide(), "objects.line2"));
            search.setPromptText(Utils.getTranslation(resource, appModel.getGuide(), "objects.search.hint"));
        }
    }

    private void buildContent() {
        // Without a guide nothing is built and the list keeps the empty FilteredList set by
        // dispose.
        if (appModel.getGuide() != null) {
            GuidePage pageObjects = appModel.getGuide()
                    .getPage("page-objects");
            if (pageObjects != null) {
                UIHelper.buildContent(appModel, browserService, textFlowService, null, pageBox, pageObjects.getContent(), contentTextList);

                // A null or empty page title falls back to the translated "objects.title".
                appModel.setTitle(pageObjects.getTitle() != null && !pageObjects.getTitle()
                        .isEmpty() ? pageObjects.getTitle() : Utils.getTranslation(resource, appModel.getGuide(), "objects.title"));
                line1.setVisible(false);
                line2.setVisible(false);
            }
            // build list

            // refresh search text on new list
            search.getTextField()
                    .setText(searchFor.get());

            // filtered list
            ObservableList<GuidePageListEntry<GuideObjectPage>> items = FXCollections.observableArrayList();
            // Starts by accepting every entry even when a search term was restored; the filter is
            // applied only through the search button or Enter.
            FilteredList<GuidePageListEntry<GuideObjectPage>> filtered = new FilteredList<>(items, t -> true);

            // populate data
            Map<String, List<GuideObjectPage>> map = Utils.groupGuideObjectPages(appModel.getGuide()
                    .getObjects());
            // For each key one group entry comes first, followed by one entry per page of that
            // group; the order follows the iteration order of the map returned by
            // Utils.groupGuideObjectPages.
            for (String key : map.keySet()) {
                // add group entry
                items.add(new GuidePageListEntry<>(key));
                List<GuideObjectPage> value = map.get(key);
                for (GuideObjectPage page : value) {
                    // add an entry for every page in this group
                    items.add(new GuidePageListEntry<>(key, page));
                }
            }

            // set the list
            list.setItems(filtered);

            // Applies the text size again now that contentTextList holds the intro's text nodes.
            handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());

            // scroll a little bit for the first page
            Utils.executeDelayed(100, list::refresh);
            // Same refresh and scroll sequence as the clear button, run after the new items are
            // set.
            Utils.executeDelayed(150, () -> {
                list.scrollTo(1);
            });
            Utils.executeDelayed(200, () -> {
                list.scrollTo(0);
            });
        }
    }
}
