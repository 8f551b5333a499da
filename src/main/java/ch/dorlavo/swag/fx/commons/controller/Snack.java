/*
 * Shows a pane as a short-lived notice at the bottom of a StackPane, fading it in once layout
 * gives it a height and fading it out on hide. The Builder fills one content box and sets
 * callbacks on a single Snack before show is called. show wraps the content in a VBox, adds it
 * behind the container's other children, and leaves the start of the fade-in to the first layout
 * pass with a positive height. Only a finished fade-in puts the instance in the shared static list
 * of open snacks, and a finished fade-out takes it out again.
 */
package ch.dorlavo.swag.fx.commons.controller;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.animation.FadeTransition;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.Duration;

public class Snack {

	/**
	 * Shared by every Snack; entries are added only when a fade-in finishes and removed only when
	 * a fade-out finishes.
	 */
	private static final ObservableList<Snack> OPEN_SNACKS = FXCollections
			.observableArrayList();

	private StackPane container;
	private VBox contentWrapper;

	private Duration animationDuration = Duration.millis(100);
	private SingleAcceptor<Pane> onShown = toastBox -> {
	};
	private Runnable onHidden = () -> {
	};

	/**
	 * Becomes true on the first positive-height layout or on hide, so later layout passes such as
	 * resizes do not start the fade-in again.
	 */
	private boolean layoutBoundsChangesHandled = false;

	private FadeTransition animIn;

	private final Pane content;

	private Snack(Pane content) {
		this.content = content;
	}

	/**
	 * Callers can listen to this view but cannot add or remove entries through it.
	 */
	public static ObservableList<Snack> getOpenSnacks() {
		return FXCollections.unmodifiableObservableList(OPEN_SNACKS);
	}

	private void addToOpenSnacks() {
		OPEN_SNACKS.add(this);
	}

	private void removeFromOpenSnacks() {
		OPEN_SNACKS.remove(this);
	}

	public Pane getContent() {
		return content;
	}

	/**
	 * hide relies on the container and wrapper that are set here.
	 */
	public void show(StackPane container) {

		this.container = container;

		contentWrapper = new VBox(content);
		// Caps the wrapper at the content's height so the StackPane does not stretch it over the
		// whole container; the bottom-center alignment then keeps it at the bottom edge.
		contentWrapper.maxHeightProperty().bind(content.heightProperty());
		StackPane.setAlignment(contentWrapper, Pos.BOTTOM_CENTER);

		container.getChildren().add(contentWrapper);
		// The wrapper stays behind the other children until the fade-in brings it to the front.
		contentWrapper.toBack();

		// The fade-in starts from this listener and not from show, because the wrapper's height is
		// known only after a layout pass.
		contentWrapper.layoutBoundsProperty().addListener(
				(obs, oldBounds, newBounds) -> {
					handleLayoutBoundsChanges(obs, oldBounds, newBounds);
				});

	}

	public void hide() {

		// A fade-in that has not started or not finished must never complete after the removal.
		layoutBoundsChangesHandled = true;
		if (animIn != null) {
			animIn.stop();
		}

		// Starts at opacity 1 even if the fade-in was stopped partway, so the wrapper first jumps
		// to full opacity and then fades.
		FadeTransition animOut = new FadeTransition(animationDuration,
				contentWrapper);
		animOut.setFromValue(1f);
		animOut.setToValue(0f);

		// The wrapper is detached, the snack is dropped from the open list and onHidden runs only
		// after the fade-out has finished.
		animOut.setOnFinished(event -> {
			contentWrapper.setOpacity(0f);
			contentWrapper.toBack();

			container.getChildren().remove(contentWrapper);

			removeFromOpenSnacks();

			onHidden.run();
		});

		animOut.playFromStart();

	}

	final void handleLayoutBoundsChanges(ObservableValue<? extends Bounds> obs,
			Bounds ov, Bounds nv) {
		// Heights of zero or less are skipped, because a layout pass can report the wrapper before
		// the content has any size.
		if (!(nv.getHeight() <= 0) && !layoutBoundsChangesHandled) {

			// Set before toFront so the wrapper is not drawn at full opacity before the first
			// animation frame.
			contentWrapper.setOpacity(0f);
			layoutBoundsChangesHandled = true;

			animIn = new FadeTransition(animationDuration,
					contentWrapper);
			animIn.setFromValue(0f);
			animIn.setToValue(1f);

			animIn.setOnFinished(event -> {
				contentWrapper.setOpacity(1f);
				addToOpenSnacks();

				// The handler receives the content pane, not the VBox wrapper.
				onShown.accept(content);
			});

			contentWrapper.toFront();
			animIn.playFromStart();
		}
	}

	/**
	 * Creates the Snack at once; every method changes that same instance, so build and show return
	 * the object as configured so far.
	 */
	public static class Builder {

		private final Snack snack;

		public Builder() {
			VBox box = new VBox();
			box.getStyleClass().add("snack");

			snack = new Snack(box);
		}

		/**
		 * Adds a message Node into the content field, with the style class
		 * "message".
		 */
		public Builder message(String message) {
			Label label = new Label(message);
			label.getStyleClass().add("message");
			label.setWrapText(true);
			label.setMaxWidth(Double.MAX_VALUE);
			snack.content.getChildren().add(label);
			return this;
		}

		/**
		 * Sets a new content. All existing childen on the content Node will be
		 * overwritten.
		 * 
		 * @param content
		 * @return the Builder instance, for chained calls.
		 */
		public Builder content(Pane content) {
			// Earlier message labels are dropped here, so a later styleMessage or messageProvider
			// finds nothing unless message is called again.
			snack.content.getChildren().setAll(content);
			return this;
		}

		/**
		 * Adds style classes to the content Node.
		 */
		public Builder styleContent(String... additionalStyleClasses) {
			snack.content.getStyleClass().addAll(additionalStyleClasses);
			return this;
		}

		/**
		 * Allows direct access to the content Node for changes which would
		 * otherwise not be possible through the Builder pattern.
		 */
		public Builder contentProvider(SingleAcceptor<Node> contentHandler) {
			contentHandler.accept(snack.content);
			return this;
		}

		/**
		 * Searches only direct children and returns the first one with the "message" style class,
		 * or null if none has it.
		 */
		private Node getMessage() {
			Node messageNode = null;
			for (Node node : snack.content.getChildren()) {
				if (node.getStyleClass().contains("message")) {
					messageNode = node;
					break;
				}
			}
			return messageNode;
		}

		/**
		 * Adds style classes to the message node.
		 */
		public Builder styleMessage(String... additionalStyleClasses) {
			Node message = getMessage();
			if (message != null) {
				message.getStyleClass().addAll(additionalStyleClasses);
			}
			return this;
		}

		/**
		 * Allows direct access to the message Node for changes which would
		 * otherwise not be possible through the Builder pattern.
		 */
		public Builder messageProvider(SingleAcceptor<Node> messageHandler) {
			Node message = getMessage();
			if (message != null) {
				messageHandler.accept(message);
			}
			return this;
		}

		public Builder animationDuration(Duration duration) {
			// A null duration falls back to the same 100 ms as the field's default.
			if (duration == null) {
				duration = Duration.millis(100);
			}
			snack.animationDuration = duration;
			return this;
		}

		public Builder onShown(SingleAcceptor<Pane> handler) {
			// A null handler is replaced with a no-op, so the fade-in's finish handler never calls
			// through null; onHidden does the same for the fade-out.
			if (handler == null) {
				handler = toastBox -> {
				};
			}
			snack.onShown = handler;
			return this;
		}

		public Builder onHidden(Runnable handler) {
			if (handler == null) {
				handler = () -> {
				};
			}
			snack.onHidden = handler;
			return this;
		}

		public Snack build() {
			return snack;
		}

		public Snack show(StackPane container) {
			snack.show(container);
			return snack;
		}

	}

}
