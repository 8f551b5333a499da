/*
 * Supplies a blank placeholder page: an empty, centred VBox styled "empty". When setSwipePane is
 * called before the first getContent or initialize, the box is pinned to the swipe pane's width
 * and height; a later call does not add the bindings, because buildUI runs only once.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePaneInject;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;

import javafx.geometry.Pos;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

public class Empty implements UIComponent<Void, Void>, SwipePaneInject, Disposable {

    private VBox root;
    private SwipePane parentSwipePane;

    @Override
    public void setSwipePane(SwipePane swipePane) {
        this.parentSwipePane = swipePane;
    }

    @Override
    public Void getContentParameter() {
        return null;
    }

    @Override
    public Void getInitParameter() {
        return null;
    }

    @Override
    public Pane getContent(Void data) {

        if (root == null) {
            buildUI();
        }

        return root;
    }

    @Override
    public void initialize(Void data) {

        if (root == null) {
            buildUI();
        }

        // Clears any children, so the placeholder is empty after every initialize.
        dispose();
    }

    @Override
    public void dispose() {
        // Assumes root exists; initialize and getContent build it first.
        root.getChildren().clear();
    }

    private void buildUI() {

        root = new VBox();
        root.getStyleClass().add("empty");
        root.setAlignment(Pos.CENTER);

        if (parentSwipePane != null) {
            root.minWidthProperty().bind(parentSwipePane.widthProperty());
            root.maxWidthProperty().bind(parentSwipePane.widthProperty());
            root.minHeightProperty().bind(parentSwipePane.heightProperty());
            root.maxHeightProperty().bind(parentSwipePane.heightProperty());
        }
    }
}
