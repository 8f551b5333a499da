/*
 * Shows a scrollable vertical list of a Guide's top-level menu entries and rebuilds that list
 * whenever initialize receives a Guide. The node tree is built lazily on the first getContent or
 * initialize call. initialize then empties the entry box through dispose and refills it through
 * buildContent, which leaves each entry's construction to the Menu set through setMenu. If setMenu
 * has not been called before initialize, no entries appear.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideMenu;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class MenuMain implements UIComponent<Guide, Guide>, Disposable {

	private AnchorPane root;

	private VBox outer;
	private VBox box;
	private ScrollPane scroll;

	private final ObjectProperty<Guide> guide = new SimpleObjectProperty<Guide>(null);

	private Menu menu;

	@Override
	public Guide getContentParameter() {
		// getContent ignores its argument, so no content parameter is needed.
		return null;
	}

	@Override
	public Guide getInitParameter() {
		return guide.get();
	}

	@Override
	public Pane getContent(final Guide parameter) {
		if (root == null) {
			buildUI();
		}

		return root;
	}

	public void setMenu(final Menu menu) {
		this.menu = menu;
	}
	
	@Override
	public void initialize(final Guide guide) {
		this.guide.set(guide);

		if (root == null) {
			buildUI();
		}

		// Clearing the box first stops entries from an earlier guide from piling up alongside the
		// new ones.
		dispose();
		buildContent();
	}

	@Override
	public void dispose() {
		// box exists only after buildUI has run, so calling this first throws
		// NullPointerException.
		box.getChildren().clear();
	}

	private void buildUI() {
		root = new AnchorPane();
		root.setPadding(new Insets(0D));
		root.getStyleClass().add("menu-main");

		outer = new VBox(10D);
		AnchorPane.setTopAnchor(outer, 0D);
		AnchorPane.setRightAnchor(outer, 0D);
		AnchorPane.setBottomAnchor(outer, 0D);
		AnchorPane.setLeftAnchor(outer, 0D);

		scroll = new ScrollPane();
		scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		scroll.setFitToHeight(true);
		scroll.setFitToWidth(true);
		VBox.setVgrow(scroll, Priority.ALWAYS);
		outer.getChildren().add(scroll);

		box = new VBox(5D);
		// Capping the box at the scroll pane's width keeps entries from growing wider than the
		// viewport, which suits the horizontal scroll bar being switched off.
		box.maxWidthProperty().bind(scroll.widthProperty());
		scroll.setContent(box);

		root.getChildren().add(outer);
	}

	private void buildContent() {
		if(this.menu == null || guide.isNull().get()) {
			return;
		}
		
		for(int i = 0; i < guide.get().getMenus().size(); i++) {
			final GuideMenu menu = guide.get().getMenus().get(i);

			// only top-level entries are built here
			if(menu.getParentId() != null && !menu.getParentId().isEmpty()) {
				continue;
			}

			// A separator is added only when another top-level entry follows later in the list;
			// child entries are not counted.
			final boolean addSeparator = hasTopLevelAfter(i);

			this.menu.createMenuEntry(0, menu, box, false, addSeparator);
		}
	}

	private boolean hasTopLevelAfter(final int index) {
		// For example, with parent ids [null, "a", null, "b"], index 0 finds the top-level entry
		// at index 2 and returns true, while index 2 sees only "b" and returns false.
		for(int j = index + 1; j < guide.get().getMenus().size(); j++) {
			final GuideMenu next = guide.get().getMenus().get(j);
			if(next.getParentId() == null || next.getParentId().isEmpty()) {
				return true;
			}
		}
		return false;
	}

}
