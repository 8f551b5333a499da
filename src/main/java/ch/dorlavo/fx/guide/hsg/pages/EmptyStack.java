/*
 * Supplies a blank placeholder page as an empty, centred StackPane styled "empty" and clipped to a
 * rectangle. The clip height follows the root height and its width follows a binding made from the
 * root by Utils, so children are drawn only inside that area. When setSwipePane is called before
 * the first getContent or initialize, the root is also pinned to the swipe pane's width and
 * height; buildUI runs only once, so a later call adds no bindings.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePaneInject;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;

import javafx.beans.binding.DoubleBinding;
import javafx.geometry.Pos;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

public class EmptyStack implements UIComponent<Void, Void>, SwipePaneInject, Disposable {

    private StackPane root;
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

        // Clears any children, so the page is empty after every initialize.
        dispose();
    }

    @Override
    public void dispose() {
        // Assumes root exists; initialize and getContent build it first.
        root.getChildren().clear();
    }

    private void buildUI() {

        root = new StackPane();
        root.getStyleClass().add("empty");
        root.setAlignment(Pos.CENTER);

        // The clip's size is bound rather than set, so it tracks the root as it resizes.
        Rectangle clip = new Rectangle();
        DoubleBinding widthBind = Utils.createDoubleBinding(root);
        clip.widthProperty().bind(widthBind);
        clip.heightProperty().bind(root.heightProperty());
        root.setClip(clip);

        if (parentSwipePane != null) {
            root.minWidthProperty().bind(parentSwipePane.widthProperty());
            root.maxWidthProperty().bind(parentSwipePane.widthProperty());
            root.minHeightProperty().bind(parentSwipePane.heightProperty());
            root.maxHeightProperty().bind(parentSwipePane.heightProperty());
        }
    }
}
