/*
 * Shows the tour as a condensed page by loading the home-content component, putting it into tour
 * mode and hosting it in a clipped anchor pane. Both getContent and initialize store the tour and
 * build the root once. initialize then clears the earlier content and locale listener through
 * dispose, sets the translated title and subtitle, registers the listener again and loads fresh
 * content. The locale listener only re-translates the title and subtitle, so the loaded content is
 * not rebuilt when the language changes. dispose needs the root to be built first, since it clears
 * the root's children.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgComponents;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.resource.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.control.Labeled;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

import javax.inject.Inject;

public class TourHsgCondensed implements UIComponent<GuideTour, GuideTour>, Disposable {

	@Inject
	private AppModel appModel;

	@Inject
	private UIComponentLoader loader;

	@Inject
	private Resource resource;

	private AnchorPane root;

	/**
	 * Holds the tour from the latest getContent or initialize call, and both parameter getters
	 * return it.
	 */
	private final ObjectProperty<GuideTour> tour = new SimpleObjectProperty<>(null);
	/**
	 * Kept as one instance so that dispose can remove the same reference that initialize added.
	 */
	private ChangeListener<Locale> localeChangeListener = this::handleLocaleChanges;
	private final List<Labeled> contentLabeledList = new ArrayList<>();
	private final List<Text> contentTextList = new ArrayList<>();

	@Override
	public GuideTour getContentParameter() {
		return tour.get();
	}

	@Override
	public GuideTour getInitParameter() {
		return tour.get();
	}

	@Override
	public Pane getContent(final GuideTour tour) {
		this.tour.set(tour);
		if (root == null) {
			buildUI();
		}
		return root;
	}

	@Override
	public void initialize(final GuideTour tour) {
		this.tour.set(tour);
		if (root == null) {
			buildUI();
		}

		// Runs before the listener and the content are added, so a repeated initialize neither
		// registers the listener twice nor stacks a second content pane on root.
		dispose();

		appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "tour.title"));
		appModel.setSubtitle(Utils.getTranslation(resource, appModel.getGuide(), "tour.subtitle"));

		resource.localeProperty().addListener(localeChangeListener);

		buildContent();
	}

	@Override
	public void dispose() {
		root.getChildren().clear();
		contentLabeledList.clear();
		contentTextList.clear();
		resource.localeProperty().removeListener(localeChangeListener);
	}

	private void buildUI() {
		this.root = new AnchorPane();
		this.root.setPadding(new Insets(0d));
		this.root.getStyleClass().add("tour-hsg");

		final Rectangle clip = new Rectangle();

		// The clip's width follows the binding that Utils.createDoubleBinding builds from root,
		// and its height follows root's height, so children outside that area are cut off.
		final DoubleBinding binding = Utils.createDoubleBinding(root);
		clip.widthProperty().bind(binding);
		clip.heightProperty().bind(root.heightProperty());
		root.setClip(clip);

	}

	final void handleLocaleChanges(final ObservableValue<? extends Locale> value, final Locale oldLocale,
			final Locale newLocale) {
		// A null new locale leaves the current title and subtitle as they are.
		if (newLocale != null) {
			appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "tour.title"));
			appModel.setSubtitle(Utils.getTranslation(resource, appModel.getGuide(), "tour.subtitle"));
		}
	}

	private void buildContent() {
		// If no component is found for the key, nothing is added and root stays empty.
		final Optional<UIComponent<Object, Object>> optionalComponent = loader.loadUI(HsgComponents.HOME_HSG_CONTENT);

		// The loaded component is taken to be a HomeHsgContent, and tour mode is set before its
		// getContent and initialize run.
		optionalComponent.ifPresent(component -> {
			((HomeHsgContent) component).setActAsTourPage(true);

			final Pane pane = component.getContent(tour.get());
			// Zero anchors on all four sides make the pane fill root.
			AnchorPane.setTopAnchor(pane, 0d);
			AnchorPane.setRightAnchor(pane, 0d);
			AnchorPane.setBottomAnchor(pane, 0d);
			AnchorPane.setLeftAnchor(pane, 0d);
			root.getChildren().add(pane);

			// Initialized only after its pane is attached to root, with the same tour passed to
			// both calls.
			component.initialize(tour.get());

			// reset slide (this is a special case because we are not using the
			// HomeHsg screen!)
			SwipePane swipePane = ((HomeHsgContent) component).getSwipePane();
			// Starts at slide 0 and makes the first placeholder fully opaque; this expects the
			// swipe pane to hold at least one pane, with a SwipePanePlaceholder first.
			swipePane.setIndex(0);
			((SwipePanePlaceholder) swipePane.getPanes().get(0)).setOpacity(1d);
		});
	}
}
