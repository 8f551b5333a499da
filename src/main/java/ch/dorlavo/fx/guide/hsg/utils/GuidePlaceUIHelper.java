/*
 * Builds the JavaFX content of a guide place page into VBoxes that the caller supplies.
 * buildContent looks up the place's parent and grandparent through the AppModel's guide, then
 * draws the root place's gesture map into the top box. That map gets a trigger that sets the
 * beacon-nearby pseudo-class on the matching button. Next it builds either the full place view
 * (parent summary, title, detail map, object swipe pane) or, for a sub-place, a compact title
 * block with links to its own subs. Labeled controls are appended to textList as they are built,
 * and the text size trigger fires last with the model's current size.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectReference;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import com.gluonhq.charm.down.plugins.OrientationService;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.DoubleBinding;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Labeled;
import javafx.scene.control.Separator;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

public class GuidePlaceUIHelper {

	/**
	 * CSS can target this pseudo-class to style the root map button that belongs to the place
	 * being shown.
	 */
	private static final PseudoClass BEACON_NEARBY = PseudoClass.getPseudoClass("beacon-nearby");

	private final Resource resource;
	private final AppModel appModel;

	private UIComponentLoader loader;
	private OrientationService orientationService;

	/**
	 * Starts as a no-op so that buildContent can call it even when no setter has run.
	 */
	private SingleAcceptor<Integer> textSizeTrigger = size -> {};

	public GuidePlaceUIHelper(Resource resource, AppModel appModel) {
		this.resource = resource;
		this.appModel = appModel;
	}

	public void setLoader(UIComponentLoader loader) {
		this.loader = loader;
	}

	public void setOrientationService(OrientationService orientationService) {
		this.orientationService = orientationService;
	}

	public void setTextSizeTrigger(SingleAcceptor<Integer> textSizeTrigger) {
		// A null argument falls back to the no-op, so the field never holds null.
		this.textSizeTrigger = textSizeTrigger != null ? textSizeTrigger : size -> {};
	}

	/**
	 * textList and usedNodes belong to the caller and are only appended to, never cleared.
	 * isSubPlace picks between the full layout and the compact sub-place layout.
	 */
	public void buildContent(GuidePlace aPlace, VBox placeTopBox, VBox placePlaceMapBox, VBox placeBottomBox, VBox placeBottomContentBox, List<Labeled> textList, List<Node> usedNodes, SingleAcceptor<List<Node>> textNodeTrigger, boolean isSubPlace) {
		// Walks up at most two levels. If the parent id does not resolve, parentPlace silently
		// stays the place itself.
		GuidePlace parentPlace = aPlace;
		if(aPlace.getParentId() != null && !aPlace.getParentId().isEmpty()) {
			GuidePlace parent = this.appModel.getGuide().getPlace(aPlace.getParentId());
			if(parent != null)
				parentPlace = parent;
		}
		GuidePlace rootPlace = parentPlace != aPlace ? parentPlace : aPlace;
		// The grandparent is looked up only when a real parent was found. For example, place A
		// with parent B whose parent is C gives parentPlace B and rootPlace C. A top-level place
		// gives itself for both.
		if(parentPlace != aPlace) {
			if(parentPlace.getParentId() != null && !parentPlace.getParentId().isEmpty()) {
				GuidePlace parent = this.appModel.getGuide().getPlace(parentPlace.getParentId());
				rootPlace = parent != null ? parent : parentPlace;
			}
		}

		// An effectively-final copy is needed so the lambda below can capture it.
		final GuidePlace finalParentPlace = parentPlace;

		// The root map gets its own node list so its buttons stay apart from the detail map's
		// usedNodes.
		List<Node> rootUsedNodes = new ArrayList<>();

		// highlights the place button on the root map that matches the current (sub) place
		SingleAcceptor<List<Node>> rootTextNodeTrigger = nodes -> {
			// The lambda ignores its argument and reads rootUsedNodes, which
			// createPlaceGesturePane fills. It skips image views, buttons with the "expand" style
			// class and buttons without an id.
			for(Node textNode : rootUsedNodes) {
				if(textNode instanceof ImageView)
					continue;
				if(textNode instanceof Button && (((Button) textNode).getStyleClass() != null && !((Button) textNode).getStyleClass().contains("expand") && ((Button) textNode).getId() != null && !((Button) textNode).getId().isEmpty())) {
					Button node = (Button)textNode;
					if(node.getStyleClass() == null || node.getStyleClass().contains("expand") || node.getId() == null || node.getId().isEmpty()) {
						continue;
					}
					Object userData = node.getUserData();
					// Places are compared by identity. In sub-place mode the button for the shown
					// place lights up; otherwise the parent's button does (the place itself when
					// it has no parent). Every other button is switched off, so an earlier
					// highlight does not remain.
					if(isSubPlace && userData instanceof GuidePlace && aPlace == userData) {
						node.pseudoClassStateChanged(BEACON_NEARBY, true);
					} else if (!isSubPlace && userData instanceof GuidePlace && finalParentPlace == userData) {
						node.pseudoClassStateChanged(BEACON_NEARBY, true);
					} else {
						node.pseudoClassStateChanged(BEACON_NEARBY, false);
					}
				}
				else if(textNode instanceof Pane) {

				}
			}

		};
		// The root map goes into placeTopBox first, so the parent summary and separator added
		// later appear below it.
		this.buildImageUI(placeTopBox, rootPlace, rootUsedNodes, rootTextNodeTrigger);
		if(!isSubPlace) {
			// The parent summary pairs the place's own title with rootPlace's subtitle.
			this.buildParent(aPlace, rootPlace, placeTopBox, textList);
			this.buildTitleUI(placePlaceMapBox, aPlace, textList);
			this.buildMap(placePlaceMapBox, aPlace, usedNodes, textNodeTrigger);
			this.buildSubObjects(aPlace, placeBottomBox, placeBottomContentBox, textList);
			// Only the full view gets the grey styling and vertical padding. The sub-place view
			// instead gets side and bottom padding.
			placePlaceMapBox.getStyleClass().add("grey-box");
			Utils.adjustPadding(placePlaceMapBox, new Insets(10, 0, 10, 0));
		} else {
			this.buildSubPlaceContent(placePlaceMapBox, aPlace, textList);
			Utils.adjustPadding(placePlaceMapBox, new Insets(0, 10, 10, 10));
		}
		if(this.textSizeTrigger != null) {
			// This fires after every labeled node is already in textList, so a listener can resize
			// all of them at once.
			this.textSizeTrigger.accept(this.appModel.getTextSize());
		}
	}

	private void buildSubPlaceContent(Pane placePane, GuidePlace place, List<Labeled> textList) {
		VBox titleBox = new VBox(5);
		titleBox.setMaxWidth(Double.MAX_VALUE);
		// The offset of 0 keeps the box exactly as wide as its container, because both min and max
		// width are bound.
		DoubleBinding widthProperty = Utils.createDoubleBinding(placePane, 0);
		titleBox.minWidthProperty().bind(widthProperty);
		titleBox.maxWidthProperty().bind(widthProperty);
		String preview = null;
		if(place.getIcon() != null) {
			preview = place.getIcon().getThumbnail();
		}
		// The title is passed as both title and subtitle, and the final flag is true here but
		// false in buildParent.
		UIHelper.buildSubPlaceUI(this.appModel, titleBox, null, place.getTitle(), place.getTitle(), Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.place.show"), preview, textList, true);
		// Only a sub-place that has subs of its own gets the list of links.
		if(!place.getSubs().isEmpty()) {
			this.addFinalSubPlace(titleBox, place, textList);
		}
		placePane.getChildren().add(titleBox);
	}

	private void addFinalSubPlace(Pane aPlacePane, GuidePlace place, List<Labeled> textList) {
		VBox titleBox = new VBox(5);
		titleBox.setMaxWidth(Double.MAX_VALUE);
		DoubleBinding widthProperty = Utils.createDoubleBinding(aPlacePane, 0);
		titleBox.minWidthProperty().bind(widthProperty);
		titleBox.maxWidthProperty().bind(widthProperty);
		for(int i = 0; i < place.getSubs().size(); i++) {
			// Sub ids that do not resolve in the guide are skipped without a placeholder.
			final GuidePlace sub = this.appModel.getGuide().getPlace(place.getSubs().get(i));
			if(sub != null) {
				VBox subTitleBox = new VBox(5);
				// Each row's width follows the outer titleBox rather than the pane.
				widthProperty = Utils.createDoubleBinding(titleBox, 0);
				subTitleBox.minWidthProperty().bind(widthProperty);
				subTitleBox.maxWidthProperty().bind(widthProperty);
				// Upper-casing uses the resource locale, so the result follows the app language
				// and not the device default.
				Button titleButton = new Button(sub.getTitle().toUpperCase(this.resource.getLocale()));
				titleButton.getStyleClass().addAll("transparent");
				titleButton.setId("titleButton");
				titleButton.setWrapText(true);
				titleButton.setOnAction(aEvent -> {
					aEvent.consume();
					// The current place is set before navigation switches to PLACE, so the place
					// view sees the new place.
					this.appModel.setCurrentPlace(sub);
					this.appModel.setNavigation(HsgNavigationType.PLACE);
				});
				Utils.setSVGIcon(titleButton, "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z", ContentDisplay.LEFT, Color.BLACK, 1.5, 1.5);
				titleButton.setGraphicTextGap(10);
				// Moves the icon 5 px left, which takes back half of the 10 px gap.
				titleButton.getGraphic().setTranslateX(-5);
				Utils.addFontDataToNode(titleButton, 14, FontWeight.NORMAL, FontPosture.REGULAR);
				// Registering the button here means later text size changes reach it.
				textList.add(titleButton);

				subTitleBox.getChildren().add(0, titleButton);
				titleBox.getChildren().add(subTitleBox);
			}
		}
		aPlacePane.getChildren().add(titleBox);
	}

	private void buildTitleUI(VBox placeContent, GuidePlace place, List<Labeled> textList) {
		VBox titleBox = new VBox(5);
		titleBox.setPadding(new Insets(0, 10, 5, 10));
		titleBox.minWidthProperty().bind(placeContent.widthProperty());
		titleBox.maxWidthProperty().bind(placeContent.widthProperty());
		placeContent.getChildren().add(titleBox);

		HBox pseudoHeader = UIHelper.createPseudoHeader(this.resource, place.getTitle(), textList);
		titleBox.getChildren().add(pseudoHeader);
	}

	private void buildImageUI(VBox placeContent, GuidePlace place, List<Node> usedNodes, SingleAcceptor<List<Node>> textNodeTrigger) {
		UIHelper.createPlaceGesturePane(this.appModel, placeContent, place, true, usedNodes, textNodeTrigger);
	}

	private void buildParent(GuidePlace place, GuidePlace parentPlace, VBox placeContent, List<Labeled> textList) {
		String preview = null;
		if(place.getIcon() != null) {
			preview = place.getIcon().getThumbnail();
		}
		VBox titleBox = new VBox(5);
		titleBox.setPadding(new Insets(0, 10, 0, 10));
		// Unlike the sub-place boxes, this binding is built with no offset argument.
		final DoubleBinding widthProperty = Utils.createDoubleBinding(placeContent);
		titleBox.minWidthProperty().bind(widthProperty);
		titleBox.maxWidthProperty().bind(widthProperty);
		placeContent.getChildren().add(titleBox);
		UIHelper.buildSubPlaceUI(this.appModel, titleBox, null, place.getTitle(), parentPlace.getSubtitle(), Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.place.show"), preview, textList, false);

		// The separator closes the top box under the parent summary.
		placeContent.getChildren().add(new Separator());
	}

	private void buildMap(VBox placeContent, GuidePlace place, List<Node> usedNodes, SingleAcceptor<List<Node>> textNodeTrigger) {
		UIHelper.createPlaceGesturePane(this.appModel, placeContent, place, false, usedNodes, textNodeTrigger);
	}

	private void buildSubObjects(GuidePlace place, VBox placeBottomBox, VBox placeBottomContentBox, List<Labeled> textList) {
		// The whole section is skipped when the place has no objects or no loader has been set.
		if(!place.getObjects().isEmpty() && this.loader != null) {
			HBox pseudoHeader = UIHelper.createPseudoHeader(this.resource, Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.sub.place.object"), textList);
			pseudoHeader.setPadding(new Insets(0, 10, 0, 10));
			List<IGuidePage> objects = new ArrayList<>();
			for(GuideObjectReference ref : place.getObjects()) {
				// References whose id does not resolve are dropped, so the swipe pane can show
				// fewer pages than there are references.
				GuideObjectPage guideObject = this.appModel.getGuide().getObject(ref.getIdRef());
				if(guideObject == null)
					continue;
				objects.add(guideObject);
			}
			// A no-op page handler is passed. The header then goes into placeBottomBox, and the
			// pane into placeBottomContentBox.
			SwipePane swipePane = UIHelper.buildSwipableSubUI(loader, this.orientationService, this.appModel, this.resource, placeBottomContentBox, objects, textList, true, (aEvent, aPage) -> {});
			placeBottomBox.getChildren().add(pseudoHeader);
			placeBottomContentBox.getChildren().add(swipePane);
		}
	}
}
