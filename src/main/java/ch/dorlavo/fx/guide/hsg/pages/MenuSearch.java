/*
 * Builds a menu search page: a header entry, a filter pseudo-combo, a text field with search and
 * clear buttons, and a list of artists and object pages shown through a filter predicate.
 * initialize stores the parameter, builds the UI once, calls dispose to drop earlier listeners and
 * items, then rebuilds the content. The search handler combines the single chosen filter in
 * filterMap with the typed term. A choice in the filter dialog rewrites filterMap and reruns that
 * handler through the text field's action. setMenu has to be called before initialize, because
 * buildContent builds nothing while menu is null.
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
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.resource.Resource;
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
import java.util.concurrent.Callable;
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
 * Takes and hands back a pair whose value is a SearchTerm; getInitParameter returns whatever pair
 * initialize last received.
 */
public class MenuSearch implements UIComponent<Pair<Integer, SearchTerm>, Pair<Integer, SearchTerm>>, Disposable {

	@Inject
	private AppModel appModel;

	@Inject
	private Resource resource;
	/**
	 * Holds the pair passed to initialize, which supplies the initial search text and filter;
	 * buildFilterCombo reads result.get().getValue() without a null check, so a non-null pair is
	 * required whenever a menu is set.
	 */
	private final ObjectProperty<Pair<Integer, SearchTerm>> result = new SimpleObjectProperty<>(null);

	/**
	 * Looked up once in initialize and stays null when Services finds no BrowserService.
	 */
	private BrowserService browserService = null;

	private VBox headerBox;

	private VBox filterBox;

	private ExtendedTextField search;
	private ListView<GuidePageListEntry<IGuidePage>> list;
	private AnchorPane root;
	private VBox outer;
	private Menu menu;

	/**
	 * Both listeners are kept in fields so dispose can remove the same instances that initialize
	 * added; a new lambda would not match in removeListener.
	 */
	private ChangeListener<Number> textChangeListener = (value, oldValue, newValue) -> handleTextSizeChanges(value, oldValue, newValue);
	private ChangeListener<GuidePageListEntry<IGuidePage>> listItemSelectionChangeListener = (value, oldEntry, newEntry) -> listItemSelectionChange(value, oldEntry, newEntry);

	/**
	 * Shared with the list cells and the filter combo; every Labeled registered here is resized by
	 * handleTextSizeChanges and the list is emptied on dispose.
	 */
	private final List<Labeled> labeledList = new ArrayList<>();
	private static final String FILTER_ALL = "menu.search.option.all";
	private static final String FILTER_ARTIST = "menu.search.option.artist";
	private static final String FILTER_OBJECT = "menu.search.option.object";
	/**
	 * Maps a filter name (a translation key for fixed options or the trimmed tag text) to true
	 * when it is a tag; the code only ever puts one entry, and empty means no filter.
	 */
	private final Map<String, Boolean> filterMap = new HashMap<>();
	private static final PseudoClass SELECTED_TEXT = PseudoClass.getPseudoClass("selected-text");

	@Override
	public Pair<Integer, SearchTerm> getContentParameter() {
		// No content parameter is passed; only the init parameter is used.
		return null;
	}

	@Override
	public Pair<Integer, SearchTerm> getInitParameter() {
		return result.get();
	}

	@Override
	public Pane getContent(Pair<Integer, SearchTerm> param) {
		// Built lazily, so getContent and initialize can come in either order.
		if (root == null) {
			buildUI();
		}
		return root;
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void initialize(Pair<Integer, SearchTerm> param) {
		result.set(param);
		if (root == null) {
			buildUI();
		}
		// Runs after the UI exists because dispose touches filterBox and list; it strips listeners
		// and filters from any earlier initialize so repeated calls do not stack listeners.
		dispose();
		if (browserService == null) {
			browserService = Services.get(BrowserService.class).orElse(null);
		}
		appModel.textSizeProperty().addListener(textChangeListener);
		buildContent();
		// Selecting an item navigates to its page; this is wired only when the platform is not
		// iOS.
		if (!Platform.isIOS()) {
			list.getSelectionModel().selectedItemProperty().addListener(listItemSelectionChangeListener);
		}
	}

	@Override
	public void dispose() {
		filterMap.clear();
		filterBox.getChildren().clear();
		if (!Platform.isIOS()) {
			list.getSelectionModel().selectedItemProperty().removeListener(listItemSelectionChangeListener);
		}
		// An empty FilteredList rather than null keeps the casts in the search and clear handlers
		// valid.
		list.setItems(new FilteredList<>(FXCollections.emptyObservableList()));
		labeledList.clear();
		appModel.textSizeProperty().removeListener(textChangeListener);
	}

	private void buildUI() {
		root = new AnchorPane();
		root.setPadding(new Insets(0));
		root.getStyleClass().add("menu-search");

		outer = new VBox(0);
		AnchorPane.setTopAnchor(outer, 0.0);
		AnchorPane.setRightAnchor(outer, 0.0);
		AnchorPane.setBottomAnchor(outer, 0.0);
		AnchorPane.setLeftAnchor(outer, 0.0);

		headerBox = new VBox(5);
		headerBox.maxWidthProperty().bind(outer.widthProperty());

		filterBox = new VBox();
		filterBox.setAlignment(Pos.CENTER);
		filterBox.maxWidthProperty().bind(outer.widthProperty());
		outer.getChildren().addAll(headerBox, filterBox);

		search = new ExtendedTextField();
		// Prefills the field from the parameter's search term, or an empty string when the term is
		// null.
		if (result.get() != null && result.get().getValue() != null) {
			search.setText((result.get().getValue() != null && result.get().getValue().getSearchTerm() != null) ? result.get().getValue().getSearchTerm() : "");
		}
		search.getTextField().setPromptText(Utils.getTranslation(resource, appModel.getGuide(), "menu.search.hint"));
		HBox searchButtons = new HBox();
		// The event may be null because the filter dialog calls the text field's action with null.
		EventHandler<ActionEvent> handler = e -> {
			if (e != null) {
				e.consume();
			}
			String term = search.getText();
			// Null pages are rejected. Tag filter: an object matches when a trimmed tag equals the
			// key, and an artist matches when any of its objects, looked up by id, carries it.
			// Fixed options: FILTER_ARTIST skips object pages, FILTER_OBJECT skips artists, and
			// any other key tests both kinds against the term.
			Predicate<GuidePageListEntry<IGuidePage>> isValid = entry -> {
				if (entry.getPage() != null) {
					boolean result = false;
					for (Map.Entry<String, Boolean> filter : filterMap.entrySet()) {
						boolean isTag = filter.getValue();
						boolean containsTag = false;
						if (isTag && filter.getKey() != null && !filter.getKey().isEmpty()) {
							if (entry.getPage() instanceof GuideObjectPage) {
								containsTag = ((GuideObjectPage) entry.getPage()).getTags().stream().anyMatch(t -> t.trim().equals(filter.getKey()));
							}
							if (entry.getPage() instanceof GuideArtist) {
								for (String id : ((GuideArtist) entry.getPage()).getObjects()) {
									GuideObjectPage guideObject = appModel.getGuide().getObject(id);
									if (guideObject != null && guideObject.getTags().stream().anyMatch(t -> t.trim().equals(filter.getKey()))) {
										containsTag = true;
										break;
									}
								}
							}
						}
						if (!isTag && entry.getPage() instanceof GuideObjectPage && !FILTER_ARTIST.equals(filter.getKey())) {
							containsTag = UIHelper.filterGuideObjectPage(term, resource, appModel.getGuide(), (GuideObjectPage) entry.getPage(), true);
						}
						if (!isTag && entry.getPage() instanceof GuideArtist && !FILTER_OBJECT.equals(filter.getKey())) {
							boolean objectsOnly = FILTER_OBJECT.equals(filter.getKey());
							containsTag = UIHelper.filterGuideArtist(term, resource, appModel.getGuide(), (GuideArtist) entry.getPage(), objectsOnly);
						}
						if (containsTag) {
							result = true;
							break;
						}
					}

					// With no filter, the term alone decides, and an empty term passes everything.
					// With a filter and a non-empty term, both must match. Example: tag "Bronze"
					// and term "" shows tagged objects and their artists; term "rodin" keeps only
					// those also matching "rodin".
					if (filterMap.isEmpty() || (term != null && !term.isEmpty())) {
						if (term != null && !term.isEmpty()) {
							boolean filter = false;
							if (entry.getPage() instanceof GuideObjectPage) {
								filter = UIHelper.filterGuideObjectPage(term, resource, appModel.getGuide(), (GuideObjectPage) entry.getPage(), true);
							} else if (entry.getPage() instanceof GuideArtist) {
								filter = UIHelper.filterGuideArtist(term, resource, appModel.getGuide(), (GuideArtist) entry.getPage(), false);
							}
							if (!filterMap.isEmpty()) {
								result = result && filter;
							} else {
								result = filter;
							}
						} else {
							result = true;
						}
					}
					return result;
				} else {
					return false;
				}
			};
			((FilteredList<GuidePageListEntry<IGuidePage>>) list.getItems()).setPredicate(isValid);
			// Increasing delays let the refresh land before the scroll to 1 and back to 0, which
			// makes the cells lay out again.
			Utils.executeDelayed(100, () -> list.refresh());
			Utils.executeDelayed(150, () -> list.scrollTo(1));
			Utils.executeDelayed(200, () -> list.scrollTo(0));
		};
		Button searchButton = Utils.createButton("", null, handler, ContentDisplay.GRAPHIC_ONLY, MaterialDesignIcon.MAGNIFY, 20.0, "action-icon", "graphic-only");
		// Resets text and filters; buildFilterCombo reads the init parameter again, so a preset
		// filter comes back in the combo and in filterMap, while the always-false predicate hides
		// every entry until the next search.
		EventHandler<ActionEvent> clearHandler = e -> {
			e.consume();
			search.setText("");
			filterMap.clear();
			filterBox.getChildren().clear();
			buildFilterCombo();
			((FilteredList<GuidePageListEntry<IGuidePage>>) list.getItems()).setPredicate(d -> false);
			Utils.executeDelayed(100, () -> list.refresh());
			Utils.executeDelayed(150, () -> list.scrollTo(1));
			Utils.executeDelayed(200, () -> list.scrollTo(0));
		};
		Button clearButton = Utils.createButton("", null, clearHandler, ContentDisplay.GRAPHIC_ONLY, MaterialDesignIcon.CLOSE, 20.0, "action-icon", "graphic-only");
		searchButtons.getChildren().addAll(searchButton, clearButton);
		search.setRight(searchButtons);
		VBox.setMargin(search, new Insets(8, 5, 8, 5));
		outer.getChildren().addAll(search, new Separator());

		// Enter in the field runs the same handler as the magnifier button.
		search.getTextField().setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				searchButton.getOnAction().handle(event);
			}
		});

		list = new ListView<>();
		list.getStyleClass().add("white");
		list.setPadding(new Insets(5, 5, 0, 5));
		// Cells get labeledList so their labels follow text size changes.
		list.setCellFactory(p -> {
			GuidePageListCell<IGuidePage> cell = new GuidePageListCell<>(appModel, resource, labeledList);
			cell.setArtistOnObjects(true);
			return cell;
		});
		// An empty Region placeholder keeps an empty list blank.
		list.setPlaceholder(new Region());
		VBox.setVgrow(list, Priority.ALWAYS);
		outer.getChildren().add(list);
		root.getChildren().add(outer);

		// The list gets what is left after header, filter box and search field, minus a fixed 60;
		// e.g. 800 - 100 - 40 - 50 - 60 = 550. Binding both min and max pins the height, and each
		// listed height property triggers a recompute.
		Callable<Double> heightFunc = () -> {
			return outer.getHeight() - headerBox.getHeight() - filterBox.getHeight() - search.getHeight() - 60;
		};
		DoubleBinding listHeightBinding = Bindings.createDoubleBinding(heightFunc, root.heightProperty(), outer.heightProperty(), headerBox.heightProperty(), filterBox.heightProperty(),
				search.heightProperty());
		list.maxHeightProperty().bind(listHeightBinding);
		list.minHeightProperty().bind(listHeightBinding);
	}

	final void handleTextSizeChanges(ObservableValue<? extends Number> value, Number oldSize, Number newSize) {
		// Resizes every registered Labeled and then the text field's own Text nodes.
		UIUtils.handleTextSizeChange(null, newSize.intValue(), labeledList.toArray(new Labeled[] {}));
		updateTextFieldSize(newSize.intValue());
	}

	private void updateTextFieldSize(int newSize) {
		// ".text" finds Text nodes inside the field's skin, which exist only once it is laid out;
		// buildContent waits for real bounds before calling this.
		for (Node node : search.getTextField().lookupAll(".text")) {
			Utils.addFontDataToNode(node, 14, FontWeight.NORMAL, FontPosture.REGULAR);
			((Text) node).fontProperty().unbind();
			UIUtils.updateTextSize(node, newSize);
		}
	}

	final void listItemSelectionChange(ObservableValue<? extends GuidePageListEntry<IGuidePage>> value, GuidePageListEntry<IGuidePage> oldEntry, GuidePageListEntry<IGuidePage> newEntry) {
		// Null entries come through when the selection is cleared, e.g. when the items are
		// replaced.
		if (newEntry != null && newEntry.getPage() != null) {
			appModel.setCurrentPage(newEntry.getPage());
			appModel.setNavigation(HsgNavigationType.PAGE);
		}
	}

	private void buildContent() {
		if (menu != null) {
			String title = Utils.getTranslation(resource, appModel.getGuide(), "menu.search.mainTitle");
			// Adds a header entry into headerBox with the title upper-cased for the resource
			// locale.
			menu.createMenuEntry(-1, null, headerBox, false, true, title.toUpperCase(resource.getLocale()));
			buildFilterCombo();
			buildIGuidePageContent();
			handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
			// One-shot listener: once the field has non-zero width and height, the text size is
			// applied and the listener removes itself.
			search.getTextField().layoutBoundsProperty().addListener(new ChangeListener<Bounds>() {
				@Override
				public void changed(ObservableValue<? extends Bounds> value, Bounds oldValue, Bounds newValue) {
					if (!(newValue.getHeight() <= 0.0) && !(newValue.getWidth() <= 0.0)) {
						updateTextFieldSize(appModel.getTextSize());
						search.getTextField().layoutBoundsProperty().removeListener(this);
					}
				}
			});
		}
	}

	private void buildFilterCombo() {
		// Uses the parameter's filter or FILTER_ALL; the value is translated for the label and
		// kept as the combo's userData, which the dialog reads to mark the current choice.
		String title = result.get().getValue() != null && result.get().getValue().getFilter() != null ? result.get().getValue().getFilter() : FILTER_ALL;
		HBox filterCombo = UIHelper.createPseudoComboBox(Utils.getTranslation(resource, appModel.getGuide(), title), labeledList, (event, b) -> {
			Button button = (Button) b;
			event.consume();
			SimpleDialog dialog = UIHelper.createDialog(appModel, false);
			// The button's parent is the combo, whose userData holds the active filter name.
			dialog.setContent(createFilterDialogContent(dialog, (String) button.getParent().getUserData()));
			dialog.getContent().setPrefWidth(Double.MAX_VALUE);
			dialog.show(appModel.getOverlayPane()).ifPresent(tag -> {
				// tag filters come back prefixed with "[tag]", the fixed options as translation keys
				// replace() strips every "[tag]" occurrence, not only the prefix.
				boolean isTag = tag.startsWith("[tag]");
				String name = isTag ? tag.replace("[tag]", "") : tag;
				// Stores the new name so the next dialog marks this choice as selected.
				button.getParent().setUserData(name);
				button.setText(isTag ? name : Utils.getTranslation(resource, appModel.getGuide(), name));
				filterMap.clear();
				// Leaves exactly one filter before the search is rerun with a null event.
				filterMap.put(name, isTag);
				search.getTextField().getOnAction().handle(null);
				Utils.executeDelayed(100, () -> list.refresh());
				Utils.executeDelayed(150, () -> list.scrollTo(1));
				Utils.executeDelayed(200, () -> list.scrollTo(0));
			});
		});
		filterCombo.setUserData(title);
		if (!FILTER_ALL.equals(title))
			filterMap.put(title, result.get().getValue().isTag());
		VBox.setMargin(filterCombo, new Insets(3, 12, 3, 0));
		filterBox.getChildren().addAll(filterCombo, new Separator());
		// Sizes the new combo's labels, which were just registered in labeledList.
		handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
	}

	private Region createFilterDialogContent(SimpleDialog dialog, String filter) {
		List<Node> nodes = new ArrayList<>();
		// outer content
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

		ScrollPane scroll = new ScrollPane();
		scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		scroll.setFitToHeight(true);
		scroll.setFitToWidth(true);
		scroll.setMaxWidth(Double.MAX_VALUE);
		VBox.setVgrow(scroll, Priority.SOMETIMES);

		VBox content = new VBox(10);
		content.setAlignment(Pos.CENTER);
		content.setPadding(new Insets(10));
		// A null or empty filter is treated as FILTER_ALL for marking the selected button.
		String currentFilter = filter != null && !filter.isEmpty() ? filter : FILTER_ALL;
		// The fixed options come first; their ids are translation keys and become the dialog
		// result.
		List<String> filterList = Arrays.asList(FILTER_ALL, FILTER_ARTIST, FILTER_OBJECT);
		for (String f : filterList) {
			Button item = createFilterButton(f, Utils.getTranslation(resource, appModel.getGuide(), f), currentFilter, e -> {
				e.consume();
				dialog.setResult(((Button) e.getSource()).getId());
				dialog.close();
			});
			content.getChildren().add(item);
			nodes.add(item);
		}
		// The TreeSet drops duplicates after trimming and sorts the tags, so "Oil " and "Oil" give
		// a single button.
		Set<String> filterSet = new TreeSet<>();

		for (GuideObjectPage page : appModel.getGuide().getObjects()) {
			List<String> tags = page.getTags();
			for (String t : tags) {
				filterSet.add(t.trim());
			}
		}

		for (String f : filterSet) {
			if (f != null && !f.trim().isEmpty()) {
				// The id is lowercased with spaces turned into dots, e.g. "Oil Paint" becomes
				// "oil.paint"; the result uses the button text with the "[tag]" prefix instead.
				String id = f.toLowerCase(resource.getLocale()).replace(" ", ".");
				Button item = createFilterButton(id, f, currentFilter, e -> {
					e.consume();
					dialog.setResult("[tag]" + ((Button) e.getSource()).getText());
					dialog.close();
				});
				content.getChildren().add(item);
				nodes.add(item);
			}
		}
		scroll.setContent(content);
		// Dialog buttons are sized directly and not added to labeledList, so later size changes do
		// not reach them.
		UIUtils.handleTextSizeChange(null, appModel.getTextSize(), nodes.toArray(new Node[] {}));
		container.getChildren().addAll(message, scroll);
		return container;
	}

	private Button createFilterButton(String id, String text, String filter, EventHandler<ActionEvent> value) {
		Button item = new Button(text);
		item.setId(id);
		item.getStyleClass().addAll("transparent", "content-text-default");
		item.setContentDisplay(ContentDisplay.RIGHT);
		Utils.addFontDataToNode(item, 14, FontWeight.NORMAL, FontPosture.REGULAR);
		item.setOnAction(value);
		// Fixed options match the stored key through their id, and tags match the stored plain
		// name through their text.
		item.pseudoClassStateChanged(SELECTED_TEXT, filter != null && (filter.equals(id) || filter.equals(text)));
		return item;
	}

	private void buildIGuidePageContent() {
		if (appModel.getGuide() != null) {
			// The search field gets the init parameter's search term again on every rebuild.
			Pair<Integer, SearchTerm> current = result.get();
			search.getTextField().setText(current != null && current.getValue() != null && current.getValue().getSearchTerm() != null ? current.getValue().getSearchTerm() : "");
			ObservableList<GuidePageListEntry<IGuidePage>> items = FXCollections.observableArrayList();
			// Starts with an always-false predicate, so nothing shows until a search sets a real
			// one; artists are added before objects, which sets the list order.
			FilteredList<GuidePageListEntry<IGuidePage>> filtered = new FilteredList<>(items, value -> false);
			Utils.groupGuideObjectPages(appModel.getGuide().getObjects());
			for (GuideArtist artist : appModel.getGuide().getArtists()) {
				items.add(new GuidePageListEntry<>(artist.getId(), artist));
			}
			for (GuideObjectPage entry : appModel.getGuide().getObjects()) {
				items.add(new GuidePageListEntry<>(entry.getId(), entry));
			}
			list.setItems(filtered);
			handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
			// refresh, then nudge the scroll position so the cells are laid out again
			Utils.executeDelayed(100, () -> list.refresh());
			Utils.executeDelayed(250, () -> list.scrollTo(1));
			Utils.executeDelayed(500, () -> list.scrollTo(0));
		}
	}
}
