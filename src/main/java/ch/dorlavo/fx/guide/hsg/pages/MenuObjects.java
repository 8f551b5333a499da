/*
 * Builds a side-menu panel that lists a guide's object pages grouped under header rows and narrows
 * them by a search term plus one optional filter: all, artist, or a tag gathered from the objects.
 * initialize stores the incoming pair, builds the node tree once, resets earlier state through
 * dispose, then fills header, filter combo and list, but fills nothing until setMenu has supplied
 * a Menu. The list starts empty and shows entries only once the search handler installs a
 * predicate; the search button, the Enter key and a filter choice from the dialog all run that
 * handler. filterMap carries the chosen filter from the dialog into the predicate, and labeledList
 * collects labels from cells and the combo so text size changes reach them all.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.GuidePageListEntry;
import ch.dorlavo.fx.guide.hsg.model.SearchTerm;
import ch.dorlavo.fx.guide.hsg.utils.GuidePageListCell;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.ExtendedTextField;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import com.gluonhq.charm.down.Platform;
import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BrowserService;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.util.Pair;

import javax.inject.Inject;

/**
 * Both type arguments are the same pair; the pair last given to initialize is handed back as the
 * init parameter.
 */
public class MenuObjects implements UIComponent<Pair<Integer, SearchTerm>, Pair<Integer, SearchTerm>>, Disposable {

    /**
     * Resource keys for the two fixed filter options; they serve as filterMap keys and button ids
     * and are translated for display.
     */
    private static final String FILTER_ALL = "menu.search.option.all";
    private static final String FILTER_ARTIST = "menu.search.option.artist";

    /**
     * Set on the filter dialog button that matches the filter currently shown.
     */
    private static final PseudoClass SELECTED_TEXT = PseudoClass.getPseudoClass("selected-text");

    @Inject
    private AppModel appModel;
    @Inject
    private Resource resource;
    @Inject
    private TextFlowService textFlowService;

    /**
     * Last pair passed to initialize; its SearchTerm supplies the starting search text, filter and
     * tag flag. Null until initialize runs.
     */
    private final ObjectProperty<Pair<Integer, SearchTerm>> result;

    private AnchorPane root;
    private VBox outer;
    private VBox headerBox;
    private VBox filterBox;
    private ExtendedTextField search;
    private ListView<GuidePageListEntry<GuideObjectPage>> list;
    private Menu menu;

    private BrowserService browserService;
    private ChangeListener<Number> textChangeListener;

    /**
     * Handed to every list cell and to the filter combo; handleTextSizeChanges resizes everything
     * in it. Cleared by dispose.
     */
    private final List<Labeled> labeledList;

    /**
     * Maps the active filter to true when it is a tag and false for a fixed option. Every writer
     * clears it first, so it holds at most one entry; empty means no filter.
     */
    private final Map<String, Boolean> filterMap;

    public MenuObjects() {
        result = new SimpleObjectProperty<>(null);
        browserService = null;
        // Kept as one instance so dispose can remove exactly the listener initialize added; a new
        // lambda would not match it.
        textChangeListener = (val, ov, nv) -> {handleTextSizeChanges(val, ov, nv);};

        labeledList = new ArrayList<>();

        filterMap = new HashMap<>();
    }

    @Override
    public Pair<Integer, SearchTerm> getContentParameter() {
        return null;
    }

    @Override
    public Pair<Integer, SearchTerm> getInitParameter() {
        // Returns the pair from the latest initialize, or null before the first call.
        return result.get();
    }

    @Override
    public Pane getContent(Pair<Integer, SearchTerm> param) {
        // Builds lazily so getContent before initialize still returns a root, though its list
        // stays empty until initialize runs.
        if(root == null)
            buildUI();
        return root;
    }

    public void setMenu(Menu menu) {this.menu = menu;}

    @Override
    public void initialize(Pair<Integer, SearchTerm> input) {
        // Stored before buildUI so a first-time build can prefill the search field from it.
        result.set(input);

        if(root == null)
            buildUI();

        // Needs buildUI to have run, since it clears filterBox and list; it also removes the text
        // size listener, so the add below never registers it twice across repeated initialize
        // calls.
        dispose();

        // Looked up only once and kept; null when the platform offers no browser service.
        if(browserService == null)
            browserService = Services.get(BrowserService.class).orElse(null);

        appModel.textSizeProperty().addListener(textChangeListener);

        buildContent();
    }

    @Override
    public void dispose() {
        // Resets to the state of a freshly built UI: no filter, an empty filtered list, no tracked
        // labels and no text size listener. Removing a listener that was never added does nothing
        // in JavaFX, so the first call is harmless.
        filterMap.clear();
        filterBox.getChildren().clear();
        // A FilteredList is set rather than a plain list because the search and clear handlers
        // cast list.getItems() to FilteredList.
        list.setItems(new FilteredList<>(FXCollections.emptyObservableList()));
        labeledList.clear();

        appModel.textSizeProperty().removeListener(textChangeListener);
    }

    /**
     * Creates the node tree once: header box, filter box, search field with search and clear
     * buttons, a separator and the list, stacked in outer, which is anchored to every side of
     * root.
     */
    private void buildUI() {
        root = new AnchorPane();
        root.setPadding(new Insets(0));
        root.getStyleClass().add("menu-objects");

        outer = new VBox(0);
        AnchorPane.setTopAnchor(outer, 0d);
        AnchorPane.setRightAnchor(outer, 0d);
        AnchorPane.setBottomAnchor(outer, 0d);
        AnchorPane.setLeftAnchor(outer, 0d);

        headerBox = new VBox(5);
        headerBox.maxWidthProperty().bind(outer.widthProperty());

        filterBox = new VBox(0);
        filterBox.setAlignment(Pos.CENTER);
        filterBox.maxWidthProperty().bind(outer.widthProperty());

        outer.getChildren().addAll(headerBox, filterBox);

        search = new ExtendedTextField();
        // Prefills the init parameter's search term; buildObjectsContent sets it again.
        if(result.get() != null && result.get().getValue() != null)
            search.setText(result.get().getValue() != null && result.get().getValue().getSearchTerm() != null ? result.get().getValue().getSearchTerm() : "");
        search.getTextField().setPromptText(Utils.getTranslation(resource, appModel.getGuide(), "objects.search.hint"));

        HBox searchButtons = new HBox();

        Button searchButton = Utils.createButton("", null, e -> {
            // The event can be null because buildFilterCombo fires this handler with no event
            // after a filter choice.
            if(e != null)
                e.consume();

            String term = search.getText();

            // Header entries have no page and always fail. First b records whether the page passes
            // the filter in filterMap: a tag filter compares against trimmed tags, FILTER_ARTIST
            // tests the term against the artist, and any other key, FILTER_ALL included, runs the
            // general page test. Then a filter with no term returns b, no filter and no term shows
            // every page, and with a term the general test must pass, plus b when a filter is set.
            Predicate<GuidePageListEntry<GuideObjectPage>> isValid = item -> {
                if (item.getPage() != null) {
                    boolean b = false;
                    for(Map.Entry<String, Boolean> currentFilter : filterMap.entrySet()) {
                        boolean result;

                        boolean isTag = currentFilter.getValue();
                        result = false;
                        if(isTag) {
                            //tag based filter
                            if(currentFilter.getKey() != null && !currentFilter.getKey().isEmpty() && ((GuideObjectPage)item.getPage()).getTags().stream().anyMatch(t -> t.trim().equals(currentFilter.getKey())))
                                result = true;
                        }

                        // The artist option matches the term against the object's artist only.
                        if(!isTag)
                            result = FILTER_ARTIST.equals(currentFilter.getKey())
                                    ? UIHelper.filterGuideObjectArtist(term, resource, appModel.getGuide(), (GuideObjectPage)item.getPage())
                                    : UIHelper.filterGuideObjectPage(term, resource, appModel.getGuide(), (GuideObjectPage)item.getPage(), true);

                        if(result) {
                            b = true;
                            break;
                        }
                    }
                    // For example, a tag filter Bronze with an empty term keeps just the pages
                    // tagged Bronze, since b alone decides.
                    if(!filterMap.isEmpty() && (term == null || term.isEmpty()))
                        return b;

                    if(term == null || term.isEmpty())
                        return true;
                    boolean result = UIHelper.filterGuideObjectPage(term, resource, appModel.getGuide(), (GuideObjectPage)item.getPage(), true);
                    // With the artist filter and term x, a page needs both an artist match on x
                    // and a general match on x.
                    if(!filterMap.isEmpty())
                        result = b && result;
                    return result;
                }
                return false;
            };
            ((FilteredList<GuidePageListEntry<GuideObjectPage>>)list.getItems()).setPredicate(isValid);

            // Refresh and the two scrolls are staggered so they run in this order after the
            // predicate change, leaving the list at its first row.
            Utils.executeDelayed(100L, () -> list.refresh());
            Utils.executeDelayed(150L, () -> list.scrollTo(1));
            Utils.executeDelayed(200L, () -> list.scrollTo(0));
        }, ContentDisplay.GRAPHIC_ONLY, MaterialDesignIcon.MAGNIFY, 20.0, "action-icon", "graphic-only");

        Button clearButton = Utils.createButton("", null, e -> {
            e.consume();

            // Returns to the starting state: empty text, the filter reset to the init parameter's,
            // and a predicate that hides every entry, as buildObjectsContent sets up.
            search.setText("");
            filterMap.clear();
            filterBox.getChildren().clear();
            // The rebuilt combo shows the init parameter's filter, or FILTER_ALL, and filterMap
            // holds that filter unless it is FILTER_ALL.
            buildFilterCombo();

            ((FilteredList<GuidePageListEntry<GuideObjectPage>>)list.getItems()).setPredicate(i -> false);

            Utils.executeDelayed(100L, () -> list.refresh());
            Utils.executeDelayed(150L, () -> list.scrollTo(1));
            Utils.executeDelayed(200L, () -> list.scrollTo(0));
        }, ContentDisplay.GRAPHIC_ONLY, MaterialDesignIcon.CLOSE, 20.0, "action-icon", "graphic-only");

        searchButtons.getChildren().addAll(searchButton, clearButton);
        search.setRight(searchButtons);

        VBox.setMargin(search, new Insets(8, 5, 8, 5));
        outer.getChildren().addAll(search, new Separator());

        // Enter in the field runs the search button's handler; buildFilterCombo also starts
        // searches through this handler.
        search.getTextField().setOnAction(e -> {
            searchButton.getOnAction().handle(e);
        });

        //create list
        list = new ListView<>();
        list.getStyleClass().add("white");
        list.setPadding(new Insets(5, 5, 0, 5));
        // Cells receive labeledList, the list that text size changes are applied to, and show the
        // artist on object entries.
        list.setCellFactory(view -> {
            GuidePageListCell<GuideObjectPage> cell = new GuidePageListCell<>(appModel, resource, labeledList);
            cell.setArtistOnObjects(true);

            return cell;
        });
        // An empty region replaces the default placeholder text while the predicate hides
        // everything.
        list.setPlaceholder(new Region());

        VBox.setVgrow(list, Priority.ALWAYS);
        outer.getChildren().add(list);

        root.getChildren().add(outer);

        //fix the list height to the space left below header, filter and search
        list.maxHeightProperty().bind(Bindings.createDoubleBinding(() -> outer.getHeight() - headerBox.getHeight() - filterBox.getHeight() - search.getHeight() - 20, root.heightProperty(), outer.heightProperty(), headerBox.heightProperty(), filterBox.heightProperty(), search.heightProperty()));
        // Min and max use the same formula, so the height is pinned: outer 800, header 60, filter
        // 40, search 50 gives 800 - 60 - 40 - 50 - 20 = 630. Recomputed whenever any listed height
        // changes.
        list.minHeightProperty().bind(Bindings.createDoubleBinding(() -> outer.getHeight() - headerBox.getHeight() - filterBox.getHeight() - search.getHeight() - 20, root.heightProperty(), outer.heightProperty(), headerBox.heightProperty(), filterBox.heightProperty(), search.heightProperty()));
    }

    /**
     * Serves as the model's text size listener and is also called directly after each build; only
     * the new value is read, so direct callers pass null as the old one.
     */
    final void handleTextSizeChanges(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
        UIUtils.handleTextSizeChange(null, newValue.intValue(), labeledList.toArray(new Labeled[0]));

        updateTextFieldSize(newValue.intValue());
    }

    private void updateTextFieldSize(int newValue) {
        // Works on the nodes inside the text field that carry the text style class, each cast to
        // Text, with 14 as the base font size.
        for(Node textNode : search.getTextField().lookupAll(".text")) {
            Utils.addFontDataToNode(textNode, 14, FontWeight.NORMAL, FontPosture.REGULAR);
            ((Text)textNode).fontProperty().unbind();
            // The font binding was removed just before, as a bound JavaFX property can't be set
            // directly.
            UIUtils.updateTextSize(textNode, newValue);
        }
    }

    private void listItemSelectionChange(ObservableValue<? extends GuidePageListEntry<GuideObjectPage>> observable, GuidePageListEntry<GuideObjectPage> oldValue, GuidePageListEntry<GuideObjectPage> newValue) {
        if(newValue != null && newValue.getPage() != null) {
            appModel.setCurrentPage(newValue.getPage());
            appModel.setNavigation(HsgNavigationType.PAGE);
        }
    }

    private void buildContent() {
        // Without a Menu nothing is filled in, leaving header, filter box and list empty.
        if(menu != null) {
            String title = Utils.getTranslation(resource, appModel.getGuide(), "objects.title").toUpperCase(resource.getLocale());
            // The header box goes to the menu entry along with the title, upper-cased in the
            // resource locale.
            menu.createMenuEntry(-1, null, headerBox, false, true, title);

            buildFilterCombo();

            buildObjectsContent();

            handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());

            // One-shot listener: it waits for the field's first non-empty layout bounds, applies
            // the text size, then removes itself, so each buildContent leaves at most one such
            // listener live.
            search.getTextField().layoutBoundsProperty().addListener(new ChangeListener<Bounds>() {
                @Override
                public void changed(ObservableValue<? extends Bounds> observable, Bounds oldValue, Bounds newValue) {
                    if(newValue.getHeight() <= 0 || newValue.getWidth() <= 0)
                        return;

                    updateTextFieldSize(appModel.getTextSize());

                    search.getTextField().layoutBoundsProperty().removeListener(this);
                }
            });
        }
    }

    private void buildFilterCombo() {
        // The starting label comes from the init parameter's filter, falling back to FILTER_ALL.
        String initialFilter = result.get() != null && result.get().getValue() != null && result.get().getValue().getFilter() != null ? result.get().getValue().getFilter() : FILTER_ALL;
        // The handler opens the option dialog with the current choice taken from the user data of
        // b's parent; on a choice, a [tag] prefix marks a tag, shown as is, while fixed options
        // are translated.
        HBox filterCombo = UIHelper.createPseudoComboBox(Utils.getTranslation(resource, appModel.getGuide(), initialFilter), labeledList, (e, b) -> {

            e.consume();

            SimpleDialog dialog = UIHelper.createDialog(appModel, false);
            dialog.setContent(createFilterDialogContent(dialog, (String)b.getParent().getUserData()));

            //need to force full width for the content
            dialog.getContent().setPrefWidth(Double.MAX_VALUE);

            dialog.show(appModel.getOverlayPane()).ifPresent(t -> {
                boolean isTag = t.startsWith("[tag]");
                // For example, [tag]Bronze gives value Bronze with isTag true, and
                // menu.search.option.artist stays as is with isTag false.
                String value = (isTag) ? t.replace("[tag]", "") : t;
                // Updated so the next dialog opens with this choice marked.
                b.getParent().setUserData(value);
                b.setText((isTag) ? value : Utils.getTranslation(resource, appModel.getGuide(), value));

                // Clearing first keeps a single active filter.
                filterMap.clear();
                filterMap.put(value, isTag);

                //fire search action
                search.getTextField().getOnAction().handle(null);

                Utils.executeDelayed(100L, () -> list.refresh());
                Utils.executeDelayed(150L, () -> list.scrollTo(1));
                Utils.executeDelayed(200L, () -> list.scrollTo(0));

            });
        });
        // Stored so the dialog can mark the current choice.
        filterCombo.setUserData(initialFilter);
        // FILTER_ALL adds no entry, so an unfiltered start leaves filterMap empty; any other value
        // came from the init parameter, so getValue is non-null here.
        if(!FILTER_ALL.equals(initialFilter))
            filterMap.put(initialFilter, result.get().getValue().isTag());
        VBox.setMargin(filterCombo, new Insets(3, 12, 3, 0));
        filterBox.getChildren().addAll(filterCombo, new Separator());

        handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
    }

    /**
     * Fixed options return their resource key as the dialog result; tag buttons return [tag] plus
     * the button text.
     */
    private Region createFilterDialogContent(SimpleDialog dialog, String filter) {
        List<Node> nodes = new ArrayList<>();

        VBox container = new VBox(5);
        container.setAlignment(Pos.CENTER);
        container.setMaxWidth(Double.MAX_VALUE);

        Label message = new Label(Utils.getTranslation(resource, appModel.getGuide(), "menu.search.options"));
        message.getStyleClass().addAll("content-text-large", "content-text-header");
        Utils.addFontDataToNode(message, 16, FontWeight.NORMAL, FontPosture.REGULAR);
        VBox.setMargin(message, new Insets(5, 0, 10, 0));
        if(Platform.isIOS())
            VBox.setMargin(message, new Insets(26, 0, 10, 0));

        ScrollPane scroll = new ScrollPane();
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll.setFitToHeight(true);
        scroll.setFitToWidth(true);
        scroll.setMaxWidth(Double.MAX_VALUE);
        VBox.setVgrow(scroll, Priority.SOMETIMES);

        VBox content = new VBox(10);
        content.setAlignment(Pos.CENTER);
        content.setPadding(new Insets(10));

        // A null or empty filter counts as FILTER_ALL when marking the selected button.
        String currentFilter = filter != null && !filter.isEmpty() ? filter : FILTER_ALL;
        List<String> filterList = Arrays.asList(FILTER_ALL, FILTER_ARTIST);

        for(String f : filterList) {
            Button item = createFilterButton(f, Utils.getTranslation(resource, appModel.getGuide(), f), currentFilter, e -> {
                e.consume();

                dialog.setResult(((Button)e.getSource()).getId());
                dialog.close();
            });
            content.getChildren().add(item);

            nodes.add(item);
        }

        //fill filter list
        Set<String> filterSet = new TreeSet<>();
        // TreeSet sorts the tags and drops duplicates after trimming, so " Red" and "Red" give one
        // button.
        for(GuideObjectPage page : appModel.getGuide().getObjects()) {
            List<String> tags = page.getTags();
            for(String tag : tags) {
                filterSet.add(tag.trim());
            }
        }
        for(String f : filterSet) {
            // Blank tags get no button.
            if(f != null && !f.trim().isEmpty()) {
                // The id only matters for marking: tag Red Clay gets id red.clay, but the result
                // uses the button text, and a stored filter Red Clay matches that text in
                // createFilterButton.
                String id = f.toLowerCase(resource.getLocale()).replace(" ", ".");
                Button item = createFilterButton(id, f, currentFilter, e -> {
                    e.consume();

                    dialog.setResult("[tag]" + ((Button)e.getSource()).getText());
                    dialog.close();
                });
                content.getChildren().add(item);

                nodes.add(item);
            }
        }

        scroll.setContent(content);

        // Scales all option buttons to the current text size at once.
        UIUtils.handleTextSizeChange(null, appModel.getTextSize(), nodes.toArray(new Node[0]));

        container.getChildren().addAll(message, scroll);

        return container;
    }

    private Button createFilterButton(String id, String text, String currentFilter, EventHandler<ActionEvent> actionHandler) {
        Button item = new Button(text);
        item.setId(id);
        item.getStyleClass().addAll("transparent", "content-text-default");
        item.setContentDisplay(ContentDisplay.RIGHT);
        // Fixed options match by id, their resource key; tag buttons match by text, since a stored
        // tag filter is the plain tag.
        item.pseudoClassStateChanged(SELECTED_TEXT, id.equals(currentFilter) || text.equals(currentFilter));
        Utils.addFontDataToNode(item, 14, FontWeight.NORMAL, FontPosture.REGULAR);
        item.setOnAction(actionHandler);
        return item;
    }

    /**
     * Fills the list with every object page, grouped: for each key from
     * Utils.groupGuideObjectPages, a header entry followed by one entry per page, in the map's key
     * order.
     */
    private void buildObjectsContent() {
        if(appModel.getGuide() != null) {
            // Sets only the text, to the init parameter's search term; filterMap keeps its entries.
            Pair<Integer, SearchTerm> current = result.get();
            search.getTextField().setText(current != null && current.getValue() != null && current.getValue().getSearchTerm() != null ? current.getValue().getSearchTerm() : "");

            ObservableList<GuidePageListEntry<GuideObjectPage>> items = FXCollections.observableArrayList();

            // Starts with a predicate that hides all entries, so nothing shows until a search
            // runs, even though the field now holds the search term.
            FilteredList<GuidePageListEntry<GuideObjectPage>> filtered = new FilteredList<>(items, i -> false);

            //create objects structure
            Map<String, List<GuideObjectPage>> map = Utils.groupGuideObjectPages(appModel.getGuide().getObjects());

            for(String key : map.keySet()) {
                items.add(new GuidePageListEntry(key));
                List<GuideObjectPage> value = map.get(key);
                for(GuideObjectPage page : value)
                    items.add(new GuidePageListEntry(key, page));
            }
            // Replaces the empty list that dispose installed.
            list.setItems(filtered);

            handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());

            Utils.executeDelayed(100L, () -> list.refresh());
            // Same refresh-then-top sequence as after a search, with longer delays.
            Utils.executeDelayed(250L, () -> list.scrollTo(1));
            Utils.executeDelayed(500L, () -> list.scrollTo(0));
        }
    }
}
