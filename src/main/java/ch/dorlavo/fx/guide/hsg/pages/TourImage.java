/*
 * Shows one supplied ImageView centered in a VBox, with the image's fit width following the box's
 * width, or a parent pane's width when one is set, and the aspect ratio kept. initialize stores
 * the view and fills the box, first releasing a different earlier view, and dispose empties the
 * box and clears the stored view's image.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

public class TourImage implements UIComponent<ImageView, ImageView>, Disposable {

	private Pane parentPane;
	private VBox root;

	private final ObjectProperty<ImageView> imageView = new SimpleObjectProperty<>(null);

	/**
	 * Must be set before initialize to take effect; otherwise the image fits to the box's own
	 * width.
	 */
	public void setParentPane(final Pane parentPane) {
		this.parentPane = parentPane;
	}

	@Override
	public ImageView getContentParameter() {
		return null;
	}

	@Override
	public ImageView getInitParameter() {
		return imageView.get();
	}

	@Override
	public Pane getContent(final ImageView iv) {
		// The passed view is ignored here; only initialize places an image.
		if (root == null) {
			buildUI();
		}
		return root;
	}

	@Override
	public void initialize(final ImageView iv) {
		if (root == null) {
			buildUI();
		}

		// Releases the view of an earlier call; the same view handed in again keeps its image.
		if (imageView.get() != iv) {
			dispose();
		}
		imageView.set(iv);

		buildContent();
	}

	@Override
	public void dispose() {
		root.getChildren().clear();
		if (imageView.get() != null) {
			// The image is cleared on the view itself, not just the reference, so the caller's
			// ImageView shows nothing afterwards.
			imageView.get().setImage(null);
			imageView.set(null);
		}
	}

	private void buildUI() {
		root = new VBox();
		root.getStyleClass().add("tour-image");
		root.setAlignment(Pos.CENTER);
	}

	private void buildContent() {
		if (!imageView.isNull().get()) {
			final ImageView iv = imageView.get();
			iv.setPreserveRatio(true);
			iv.fitWidthProperty().unbind();
			iv.fitWidthProperty().bind(parentPane != null ? parentPane.widthProperty() : root.widthProperty());

			final ObservableList<Node> children = root.getChildren();
			// setAll replaces any earlier child, so the box holds only this view.
			children.setAll(iv);
		}
	}
}
