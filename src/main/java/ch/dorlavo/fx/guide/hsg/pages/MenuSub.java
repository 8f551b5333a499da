/*
 * Shows one guide menu as a scrollable vertical list: a header entry for the menu itself, then one
 * entry per sub menu, each built by the Menu given through setMenu. The layout is built once, on
 * the first getContent or initialize call. Each initialize stores the pair, clears the list and
 * rebuilds it. dispose needs that layout, since it clears box.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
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
import javafx.util.Pair;

import javax.inject.Inject;

public class MenuSub implements UIComponent<Pair<Integer, GuideMenu>, Pair<Integer, GuideMenu>>,
    Disposable {

  @Inject
  private AppModel appModel;

  private AnchorPane root;
  private VBox outer;
  private ScrollPane scroll;
  private VBox box;

  private Menu menu;
  /**
   * Holds the pair last passed to initialize; getInitParameter returns it, and its key is passed
   * to every sub entry.
   */
  private final ObjectProperty<Pair<Integer, GuideMenu>> guideMenu =
      new SimpleObjectProperty<>(null);

  @Override
  public Pair<Integer, GuideMenu> getContentParameter() {
    return null;
  }

  @Override
  public Pair<Integer, GuideMenu> getInitParameter() {
    return guideMenu.get();
  }

  @Override
  public Pane getContent(Pair<Integer, GuideMenu> parameter) {
    if (root == null) {
      buildUI();
    }

    return root;
  }

  public void setMenu(Menu menu) {
    this.menu = menu;
  }

  @Override
  public void initialize(Pair<Integer, GuideMenu> menuEntry) {
    guideMenu.set(menuEntry);

    if (root == null) {
      buildUI();
    }

    // box persists across calls, so clearing first keeps entries from an earlier initialize from
    // piling up.
    dispose();
    buildContent();
  }

  @Override
  public void dispose() {
    box.getChildren().clear();
  }

  private void buildUI() {
    root = new AnchorPane();
    root.setPadding(new Insets(0));
    root.getStyleClass().add("menu-sub");

    outer = new VBox(10);
    AnchorPane.setTopAnchor(outer, 0d);
    AnchorPane.setRightAnchor(outer, 0d);
    AnchorPane.setBottomAnchor(outer, 0d);
    AnchorPane.setLeftAnchor(outer, 0d);

    scroll = new ScrollPane();
    scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
    scroll.setFitToHeight(true);
    scroll.setFitToWidth(true);
    VBox.setVgrow(scroll, Priority.ALWAYS);
    outer.getChildren().add(scroll);

    box = new VBox(5);
    // Capping the width at the viewport keeps entries from widening past it, in line with the
    // hidden horizontal bar.
    box.maxWidthProperty().bind(scroll.widthProperty());
    scroll.setContent(box);

    root.getChildren().add(outer);
  }

  private void buildContent() {
    // With no Menu set or a null pair, nothing is added and box stays empty.
    if (menu != null && !guideMenu.isNull().get()) {
      Pair<Integer, GuideMenu> menuEntry = guideMenu.get();

      // the menu itself as header entry, followed by one entry per sub menu
      menu.createMenuEntry(-1, menuEntry.getValue(), box, false, true);

      // A menu with three subs yields four entries: the header with key -1, then three with the
      // parent's key.
      for (int i = 0; i < menuEntry.getValue().getSubs().size(); i++) {
        GuideMenu subMenuEntry =
            appModel.getGuide().getMenu(menuEntry.getValue().getSubs().get(i));
        menu.createMenuEntry(menuEntry.getKey(), subMenuEntry, box, false, false);
      }
    }
  }

}
