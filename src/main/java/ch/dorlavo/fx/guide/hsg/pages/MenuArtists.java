/*
 * Builds a panel that lists the guide's artists, grouped under header rows, with a search field
 * and a single-choice filter. `buildUI` creates the layout once, lazily. `initialize` stores the
 * incoming parameter in `result`, resets earlier state through `dispose`, attaches the text-size
 * listener and then fills the header, the filter combo and the list through `buildContent`. The
 * list starts with a predicate that hides every row. The search handler installs a predicate that
 * combines `filterMap` (at most one entry, either an option key or a tag) with the typed term.
 * Choosing a filter in the dialog updates `filterMap` and reruns that handler through the text
 * field's action.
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
import ch.dorlavo.swag.fx.commons.guide.GuideArtist;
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
import javafx.beans.binding.DoubleBinding;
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
 * Only the pair's `SearchTerm` is read here, for the initial search text, the filter key and the
 * tag flag; the `Integer` part is only stored in `result` and handed back.
 */
public class MenuArtists implements UIComponent<Pair<Integer, SearchTerm>, Pair<Integer, SearchTerm>>, Disposable {
	/**
	 * Each option key serves as a translation key, as a filter button id and as the value stored
	 * in the combo's user data.
	 */
	private static final String FILTER_ALL = "menu.search.option.all";
	private static final String FILTER_OBJECT = "menu.search.option.object";

	/**
	 * Marks the filter button that matches the filter currently chosen in the dialog.
	 */
	private static final PseudoClass SELECTED_TEXT = PseudoClass.getPseudoClass("selected-text");

	@Inject
	private AppModel appModel;
	@Inject
	private Resource resource;
	@Inject
	private TextFlowService textFlowService;

	/**
	 * Holds the last `initialize` parameter; `buildUI` and `buildFilterCombo` read their defaults
	 * from it.
	 */
	private final ObjectProperty<Pair<Integer, SearchTerm>> result = new SimpleObjectProperty<>(null);

	private Menu menu;

	private AnchorPane root;
	private VBox outer;
	private VBox headerBox;
	private VBox filterBox;
	private ListView<GuidePageListEntry<GuideArtist>> list;
	private ExtendedTextField search;

	/**
	 * Looked up at most once per successful lookup; it stays null when the platform offers no such
	 * service, so the next `initialize` tries again.
	 */
	private BrowserService browserService = null;

	/**
	 * Kept in a field so that `dispose` removes the same instance that `initialize` added; a fresh
	 * lambda would not match.
	 */
	private ChangeListener<Number> textChangeListener = (value, oldValue, newValue) -> handleTextSizeChanges(value, oldValue, newValue);

	/**
	 * List cells and the filter combo register their controls here, so every text-size change
	 * resizes them together.
	 */
	private final List<Labeled> labeledList = new ArrayList<>();
	/**
	 * Maps a filter value to true when it is a tag and to false when it is an option key such as
	 * `FILTER_OBJECT`.
	 */
	private final Map<String, Boolean> filterMap = new HashMap<>();

	@Override
	public Pane getContent(Pair<Integer, SearchTerm> parameter) {
		if (root == null) {
			buildUI();
		}
		return root;
	}

	@Override
	public Pair<Integer, SearchTerm> getContentParameter() {
		return null;
	}

	@Override
	public Pair<Integer, SearchTerm> getInitParameter() {
		return result.get();
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void initialize(Pair<Integer, SearchTerm> parameter) {
		// Set before `buildUI` runs, because `buildUI` reads it to prefill the search field.
		result.set(parameter);
		if (root == null) {
			buildUI();
		}
		// Clears the filters, the items and the listener first, so calling `initialize` again
		// neither stacks listeners nor duplicates the filter combo.
		dispose();

		if (browserService == null) {
			browserService = Services.get(BrowserService.class).orElse(null);
		}

		appModel.textSizeProperty().addListener(textChangeListener);

		buildContent();
	}

	@Override
	public void dispose() {
		filterMap.clear();
		filterBox.getChildren().clear();
		// Uses an empty `FilteredList` rather than a plain list, because the search and clear
		// handlers cast `getItems()` to `FilteredList`.
		list.setItems(new FilteredList<>(FXCollections.emptyObservableList()));
		labeledList.clear();

		appModel.textSizeProperty().removeListener(textChangeListener);
	}

	@SuppressWarnings("unchecked")
	private void buildUI() {
		root = new AnchorPane();
		root.setPadding(new Insets(0));
		root.getStyleClass().add("menu-objects");

		outer = new VBox(0);
		AnchorPane.setTopAnchor(outer, 0d);
		AnchorPane.setRightAnchor(outer, 0d);
		AnchorPane.setBottomAnchor(outer, 0d);
		AnchorPane.setLeftAnchor(outer, 0d);

		// Header
		headerBox = new VBox(5);
		headerBox.maxWidthProperty().bind(outer.widthProperty());

		// Filter
		filterBox = new VBox(0);
		filterBox.setAlignment(Pos.CENTER);
		filterBox.maxWidthProperty().bind(outer.widthProperty());

		outer.getChildren().addAll(headerBox, filterBox);

		// Search field
		search = new ExtendedTextField();
		Pair<Integer, SearchTerm> current = this.result.get();
		if (current != null && current.getValue() != null) {
			// Falls back to an empty text when the `SearchTerm` has no term.
			search.setText(this.result.get().getValue() != null && this.result.get().getValue().getSearchTerm() != null ? this.result.get().getValue().getSearchTerm() : "");
		}
		search.getTextField().setPromptText(Utils.getTranslation(resource, this.appModel.getGuide(), "artists.search.hint"));

		HBox searchButtons = new HBox();
		// Runs for the search button, for Enter in the field and, with a null event, for a filter
		// chosen in the dialog.
		EventHandler<ActionEvent> handler = event -> {
			if (event != null) {
				event.consume();
			}
			String term = search.getText();
			// Header rows have no page, so they are always hidden. For example, with `filterMap`
			// holding `FILTER_OBJECT`=false and an empty term, the result is
			// `filterGuideArtist("", ..., true)`. With term "x" it becomes that result ANDed with
			// `filterGuideArtist("x", ..., false)`. With no filter and no term every artist
			// matches.
			Predicate<GuidePageListEntry<GuideArtist>> isValid = item -> {
				if (item.getPage() != null) {
					boolean result = false;
					for (Map.Entry<String, Boolean> entry : filterMap.entrySet()) {
						boolean isTag = entry.getValue();
						boolean containsTag = false;
						// A tag matches when any object page referenced by the artist has a
						// trimmed tag equal to the key. An empty key never matches.
						if (isTag) {
							if (entry.getKey() != null && !entry.getKey().isEmpty()) {
								for (String oid : item.getPage().getObjects()) {
									GuideObjectPage obj = appModel.getGuide().getObject(oid);
									
									if (obj != null && obj.getTags().stream().anyMatch(t -> t.trim().equals(entry.getKey()))) {
										containsTag = true;
										break;
									}
								}
							}
						}
						if (!isTag) {
							boolean objectsOnly = FILTER_OBJECT.equals(entry.getKey());
							containsTag = UIHelper.filterGuideArtist(term, resource, appModel.getGuide(), item.getPage(), objectsOnly);
						}
						if (containsTag) {
							result = true;
							break;
						}
					}
					// An empty `filterMap` together with a typed term uses the term alone; a
					// filter with an empty term keeps the filter result.
					if (filterMap.isEmpty() || (term != null && !term.isEmpty())) {
						if (term != null && !term.isEmpty()) {
							boolean filter = UIHelper.filterGuideArtist(term, resource, appModel.getGuide(), item.getPage(), false);
							result = !filterMap.isEmpty() ? (result && filter) : filter;
						} else {
							result = true;
						}
					}
					return result;
				}
				return false;
			};
			((FilteredList<GuidePageListEntry<GuideArtist>>) list.getItems()).setPredicate(isValid);
			// Refreshes the list after a delay, then scrolls to row 1 and back to 0, so the view
			// ends at the top of the new result.
			Utils.executeDelayed(100, list::refresh);
			Utils.executeDelayed(150, () -> list.scrollTo(1));
			Utils.executeDelayed(200, () -> list.scrollTo(0));
		};

		Button searchButton = Utils.createButton("", null, handler, ContentDisplay.GRAPHIC_ONLY,
				MaterialDesignIcon.MAGNIFY, 20d, "action-icon", "graphic-only");

		// Rebuilds the combo from `result`, so the filter passed to `initialize` comes back rather
		// than "all"; afterwards every row is hidden until the next search.
		EventHandler<ActionEvent> clearHandler = event -> {
			event.consume();
			search.setText("");
			filterMap.clear();
			filterBox.getChildren().clear();
			buildFilterCombo();
			((FilteredList<GuidePageListEntry<GuideArtist>>) list.getItems()).setPredicate(item -> false);
			Utils.executeDelayed(100, list::refresh);
			Utils.executeDelayed(150, () -> list.scrollTo(1));
			Utils.executeDelayed(200, () -> list.scrollTo(0));
		};

		Button clearButton = Utils.createButton("", null, clearHandler, ContentDisplay.GRAPHIC_ONLY,
				MaterialDesignIcon.CLOSE, 20d, "action-icon", "graphic-only");

		searchButtons.getChildren().addAll(searchButton, clearButton);
		search.setRight(searchButtons);
		VBox.setMargin(search, new Insets(8, 5, 8, 5));

		outer.getChildren().addAll(search, new Separator());
		// The filter dialog also reaches the search handler through this action.
		search.getTextField().setOnAction(e -> searchButton.getOnAction().handle(e));

		list = new ListView<>();
		list.getStyleClass().add("white");
		list.setPadding(new Insets(5, 5, 0, 5));
		// Each cell receives `labeledList` so that it can register its labels for text resizing.
		list.setCellFactory(listView -> new GuidePageListCell<>(appModel, resource, labeledList));
		// An empty region, so an empty list shows no placeholder text.
		list.setPlaceholder(new Region());

		VBox.setVgrow(list, Priority.ALWAYS);

		outer.getChildren().add(list);

		root.getChildren().add(outer);

		// Gives the list whatever height the other parts leave, minus 20. For example, outer 800,
		// header 60, filter 40 and search 50 give 630. Binding both min and max fixes the height.
		DoubleBinding binding = Bindings.createDoubleBinding(
				() -> outer.getHeight() - headerBox.getHeight() - filterBox.getHeight() - search.getHeight() - 20,
				root.heightProperty(), outer.heightProperty(), headerBox.heightProperty(), filterBox.heightProperty(), search.heightProperty()
		);

		list.maxHeightProperty().bind(binding);
		list.minHeightProperty().bind(binding);
	}

	final void handleTextSizeChanges(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
		// `newValue` must not be null; the internal callers pass `appModel.getTextSize()` as the
		// new value.
		final int size = newValue.intValue();
		UIUtils.handleTextSizeChange(null, size, labeledList.toArray(new Labeled[] {}));

		updateTextFieldSize(size);
	}

	private void updateTextFieldSize(int newValue) {
		// Finds nothing until the field's skin has created its `Text` nodes, which is why
		// `buildContent` waits for non-empty layout bounds.
		for (final Node text : search.getTextField().lookupAll(".text")) {
			Utils.addFontDataToNode(text, 14, FontWeight.NORMAL, FontPosture.REGULAR);
			((Text) text).fontProperty().unbind();

			// The font is unbound first, because a bound property cannot be set directly.
			UIUtils.updateTextSize(text, newValue);
		}
	}

	private void listItemSelectionChange(ObservableValue<? extends GuidePageListEntry<GuideArtist>> obsValue, GuidePageListEntry<GuideArtist> oldValue, GuidePageListEntry<GuideArtist> newValue) {
		// Header rows carry no page and cause no navigation.
		if (newValue != null && newValue.getPage() != null) {
			appModel.setCurrentPage(newValue.getPage());
			appModel.setNavigation(HsgNavigationType.PAGE);
		}
	}

	private void buildContent() {
		// Without a menu, no header, filter or items are built.
		if (menu != null) {
			String title = Utils.getTranslation(resource, appModel.getGuide(), "artists.title").toUpperCase(resource.getLocale());
			menu.createMenuEntry(-1, null, headerBox, false, true, title);
			buildFilterCombo();
			buildArtistsContent();
			handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());

			search.getTextField().layoutBoundsProperty().addListener(new ChangeListener<Bounds>() {
				@Override
				public void changed(ObservableValue<? extends Bounds> value, Bounds oldBounds, Bounds newBounds) {
					// Removes itself after the first non-empty bounds, so the text field is
					// resized only once.
					if (!(newBounds.getHeight() <= 0) && !(newBounds.getWidth() <= 0)) {
						updateTextFieldSize(appModel.getTextSize());
						// Text resized once the field has a size; listener no longer needed
						search.getTextField().layoutBoundsProperty().removeListener(this);
					}
				}
			});
		}
	}

	private void buildFilterCombo() {
		// `result` must hold a pair here; the filter key comes from its `SearchTerm`, or is
		// `FILTER_ALL` when none is given.
		String title = result.get().getValue() != null && result.get().getValue().getFilter() != null ? result.get().getValue().getFilter() : FILTER_ALL;
		HBox filterCombo = UIHelper.createPseudoComboBox(Utils.getTranslation(resource, appModel.getGuide(), title), labeledList, (event, target) -> {
			Button b = (Button) target;
			event.consume();
			SimpleDialog dialog = UIHelper.createDialog(appModel, false);
			// The combo's user data holds the current filter, which the dialog uses to highlight
			// the matching button.
			dialog.setContent(createFilterDialogContent(dialog, (String) b.getParent().getUserData()));
			dialog.getContent().setPrefWidth(Double.MAX_VALUE);
			dialog.show(appModel.getOverlayPane()).ifPresent(filter -> {
				// Tag choices arrive prefixed with "[tag]". For example, "[tag]Oil Paint" yields
				// the value "Oil Paint", shown as is, while option keys are translated.
				boolean isTag = filter.startsWith("[tag]");
				String value = isTag ? filter.replace("[tag]", "") : filter;

				b.getParent().setUserData(value);
				b.setText(isTag ? value : Utils.getTranslation(resource, appModel.getGuide(), value));
				filterMap.clear();
				filterMap.put(value, isTag);
				// A null event here is tolerated by the search handler.
				search.getTextField().getOnAction().handle(null);
				Utils.executeDelayed(100, list::refresh);
				Utils.executeDelayed(150, () -> list.scrollTo(1));
				Utils.executeDelayed(200, () -> list.scrollTo(0));
			});
		});
		filterCombo.setUserData(title);
		if (!FILTER_ALL.equals(title))
			filterMap.put(title, result.get().getValue().isTag());
		VBox.setMargin(filterCombo, new Insets(3, 12, 3, 0));
		filterBox.getChildren().addAll(filterCombo, new Separator());
		handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
	}

	private Region createFilterDialogContent(SimpleDialog dialog, String filter) {
		List<Node> nodes = new ArrayList<>();
		VBox container = new VBox(5);
		container.setAlignment(Pos.CENTER);
		container.setMaxWidth(Double.MAX_VALUE);

		Label message = new Label(Utils.getTranslation(resource, appModel.getGuide(), "menu.search.options"));
		message.getStyleClass().addAll("content-text-large", "content-text-header");
		Utils.addFontDataToNode(message, 16, FontWeight.NORMAL, FontPosture.REGULAR);
		VBox.setMargin(message, new Insets(5, 0, 10, 0));

		if (Platform.isIOS()) {
			VBox.setMargin(message, new Insets(26, 0, 10, 0));
		}
		nodes.add(message);

		ScrollPane scroll = new ScrollPane();
		scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		scroll.setFitToHeight(true);
		scroll.setFitToWidth(true);
		scroll.setMaxWidth(Double.MAX_VALUE);
		VBox.setVgrow(scroll, Priority.SOMETIMES);

		VBox content = new VBox(10);
		content.setAlignment(Pos.CENTER);
		content.setPadding(new Insets(10));

		// An empty or null filter highlights the "all" option.
		String currentFilter = filter != null && !filter.isEmpty() ? filter : FILTER_ALL;
		for (String f : Arrays.asList(FILTER_ALL, FILTER_OBJECT)) {
			Button item = createFilterButton(f, Utils.getTranslation(resource, appModel.getGuide(), f), currentFilter,
					event -> {
						event.consume();
						// Option buttons return their id, which is the option key itself.
						dialog.setResult(((Button) event.getSource()).getId());
						dialog.close();
					});
			content.getChildren().add(item);
			nodes.add(item);
		}

		// The `TreeSet` removes duplicate trimmed tags and sorts them, so the tag buttons appear
		// in order.
		Set<String> filterSet = new TreeSet<>();
		for (GuideObjectPage page : appModel.getGuide().getObjects()) {
			List<String> tags = page.getTags();
			for (String tag : tags) {
				filterSet.add(tag.trim());
			}
		}

		for (String f : filterSet) {
			if (f == null || f.trim().isEmpty()) {
				continue;
			}
			// For example, "Oil Paint" gets the id "oil.paint". A stored tag filter is the raw
			// text, so `createFilterButton` also compares the button text.
			String id = f.toLowerCase(resource.getLocale()).replace(" ", ".");
			Button item = createFilterButton(id, f, currentFilter, event -> {
				event.consume();
				// Returns the button text, that is, the trimmed tag, with the marker prefix that
				// `buildFilterCombo` strips.
				dialog.setResult("[tag]" + ((Button) event.getSource()).getText());
				dialog.close();
			});
			content.getChildren().add(item);
			nodes.add(item);
		}

		scroll.setContent(content);
		UIUtils.handleTextSizeChange(null, appModel.getTextSize(), nodes.toArray(new Node[] {}));

		container.getChildren().addAll(message, scroll);
		return container;
	}

	private Button createFilterButton(String id, String text, String currentFilter, EventHandler<ActionEvent> actionHandler) {
		Button item = new Button(text);
		item.setId(id);
		item.getStyleClass().addAll("transparent", "content-text-default");
		item.setContentDisplay(ContentDisplay.RIGHT);
		// Highlights the button when either its id or its text equals the current filter, which
		// covers both option keys and tags.
		item.pseudoClassStateChanged(SELECTED_TEXT, id.equals(currentFilter) || text.equals(currentFilter));
		Utils.addFontDataToNode(item, 14, FontWeight.NORMAL, FontPosture.REGULAR);
		item.setOnAction(actionHandler);
		return item;
	}

	private void buildArtistsContent() {
		if (appModel.getGuide() != null) {
			Pair<Integer, SearchTerm> current = result.get();
			search.getTextField().setText(current != null && current.getValue() != null && current.getValue().getSearchTerm() != null ? current.getValue().getSearchTerm() : "");

			ObservableList<GuidePageListEntry<GuideArtist>> items = FXCollections.observableArrayList();
			// Each group contributes a header entry followed by its artists; the predicate hides
			// them all until a search runs.
			FilteredList<GuidePageListEntry<GuideArtist>> filtered = new FilteredList<>(items, e -> false);
			Map<String, List<GuideArtist>> map = Utils.groupGuideArtists(appModel.getGuide().getArtists());

			for (String key : map.keySet()) {
				items.add(new GuidePageListEntry<>(key));
				List<GuideArtist> value = map.get(key);
				for (GuideArtist page : value) {
					items.add(new GuidePageListEntry<>(key, page));
				}
			}
			list.setItems(filtered);
			handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
			Utils.executeDelayed(100, list::refresh);
			// The longer delays here give the first fill time before the list scrolls back to the
			// top.
			Utils.executeDelayed(250, () -> list.scrollTo(1));
			Utils.executeDelayed(500, () -> list.scrollTo(0));
		}
	}
}
