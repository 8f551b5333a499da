/*
 * Shows a short-lived notification box at the bottom of a StackPane. The nested Builder fills a
 * VBox with wrapped message labels or custom content, extra style classes, timings and callbacks,
 * and show then adds the box inside a Group to the container. A listener on the group's layout
 * bounds waits for the first non-zero height. It then fades the box in, calls onShown, keeps the
 * box visible for the show duration, fades it out, removes it and calls onHidden. The flag
 * layoutBoundsChangesHandled lets that sequence start once per Toast.
 */
package ch.dorlavo.swag.fx.commons.controller;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.animation.FadeTransition;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.Duration;

public class Toast {

    private StackPane container;
    private Group contentWrapper;

    private Duration animationDuration = Duration.millis(100);
    private Duration showDuration = Duration.seconds(2);
    private SingleAcceptor<Pane> onShown = (toastBox) -> {
    };

    private Runnable onHidden = () -> {
    };

    /**
     * Set on the first laid-out bounds and never cleared, so later relayouts, such as those caused
     * by the width binding, cannot restart the animation.
     */
    private boolean layoutBoundsChangesHandled = false;
    /**
     * The VBox made by Builder; the Builder methods change its children and style classes before
     * show is called.
     */
    private final Pane content;

    private Toast(Pane content) {
        this.content = content;
    }

    public void show(StackPane container) {
        this.container = container;
        contentWrapper = new Group(content);
        // Unbinding first avoids a bind error if the box is still bound from an earlier show; a
        // 400 px container gives a 380 px maximum width, so long labels wrap.
        content.maxWidthProperty().unbind();
        content.maxWidthProperty().bind(container.widthProperty().subtract(20));
        StackPane.setAlignment(contentWrapper, Pos.BOTTOM_CENTER);
        container.getChildren().add(contentWrapper);
        // Kept behind the container's other children until it is laid out;
        // handleLayoutBoundsChanges brings it to the front.
        contentWrapper.toBack();

        // the animation starts once the wrapper has been laid out with a real height
        contentWrapper.layoutBoundsProperty().addListener((value, oldBounds, newBounds) -> {
            handleLayoutBoundsChanges(value, oldBounds, newBounds);
        });

    }

    /**
     * Skips bounds of zero height (not yet laid out) and every change after the first. For a
     * height of 40 the group is lifted by 80 px.
     */
    final void handleLayoutBoundsChanges(final ObservableValue<? extends Bounds> value, final Bounds oldBounds, final Bounds newBounds) {
        if (newBounds.getHeight() <= 0
                || layoutBoundsChangesHandled) {
            return;
        }

        // lift the toast above the bottom edge by twice its own height
        contentWrapper.setTranslateY(-1 * newBounds.getHeight() * 2);
        // Hidden before the fade-in starts so the box does not flash at full opacity.
        contentWrapper.setOpacity(0);
        layoutBoundsChangesHandled = true;

        FadeTransition animOut = new FadeTransition(animationDuration, contentWrapper);
        animOut.setDelay(showDuration);
        animOut.setFromValue(1);
        animOut.setToValue(0);
        animOut.setOnFinished(event -> {
            contentWrapper.setOpacity(0);
            contentWrapper.toBack();
            // Removing the group stops finished toasts from piling up in the container.
            container.getChildren().remove(contentWrapper);

            onHidden.run();
        });

        FadeTransition animIn = new FadeTransition(animationDuration, contentWrapper);
        animIn.setFromValue(0);
        animIn.setToValue(1);
        animIn.setOnFinished(event -> {
            contentWrapper.setOpacity(1);
            onShown.accept(content);

            // Fade-out starts only after the fade-in, and its delay keeps the box visible. With
            // the defaults that is 100 ms in, a 2 s wait and 100 ms out.
            animOut.playFromStart();
        });

        contentWrapper.toFront();

        animIn.playFromStart();
    }

    public static class Builder {

        private final Toast toast;

        /**
         * Starts with an empty VBox that has the "toast" style class and 10 px padding.
         */
        public Builder() {
            VBox box = new VBox();
            box.getStyleClass().add("toast");
            box.setPadding(new Insets(10));

            toast = new Toast(box);
        }

        /**
         * Each call adds another label; styleMessage and messageProvider only reach the first one.
         */
        public Builder message(String msg) {
            Label label = new Label(msg);
            label.getStyleClass().add("message");
            label.setWrapText(true);
            label.setMaxWidth(Double.MAX_VALUE);

            toast.content.getChildren().add(label);

            return this;
        }

        public Builder content(final Pane content) {
            // Replaces every child, so labels added earlier with message are dropped.
            toast.content.getChildren().setAll(content);
            return this;
        }

        public Builder styleContent(final String... additionalStyleClasses) {
            toast.content.getStyleClass().addAll(additionalStyleClasses);
            return this;
        }

        public Builder contentProvider(final SingleAcceptor<Node> contentProvider) {
            contentProvider.accept(toast.content);
            return this;
        }

        /**
         * Returns the first child with the "message" style class, or null when there is none.
         */
        private Node getMessage() {
            Node message = null;
            for (Node child : toast.content.getChildren()) {
                if (child.getStyleClass().contains("message")) {
                    message = child;
                    break;
                }
            }

            return message;
        }

        public Builder styleMessage(final String... additionalStyleClasses) {
            final Node message = getMessage();

            if (message != null) {
                message.getStyleClass().addAll(additionalStyleClasses);
            }

            return this;
        }

        public Builder messageProvider(final SingleAcceptor<Node> contentProvider) {
            final Node message = getMessage();
            if (message != null) {
                contentProvider.accept(message);
            }

            return this;
        }

        /**
         * Null falls back to the 100 ms default.
         */
        public Builder animationDuration(Duration animationDuration) {
            if (animationDuration == null) {
                animationDuration = Duration.millis(100);
            }

            toast.animationDuration = animationDuration;
            return this;
        }

        /**
         * Null falls back to the 2 s default.
         */
        public Builder showDuration(Duration showDuration) {
            if (showDuration == null) {
                showDuration = Duration.seconds(2);
            }

            toast.showDuration = showDuration;
            return this;
        }

        /**
         * Null is replaced with a callback that does nothing, so show never has to check for it.
         */
        public Builder onShown(SingleAcceptor<Pane> onShown) {
            if (onShown == null) {
                onShown = (toastBox) -> {
                };
            }

            toast.onShown = onShown;
            return this;
        }

        public Builder onHidden(Runnable onHidden) {
            if (onHidden == null) {
                onHidden = () -> {
                };
            }

            toast.onHidden = onHidden;
            return this;
        }

        public Toast build() {
            return toast;
        }

        /**
         * Returns the same instance that build would return, already showing.
         */
        public Toast show(final StackPane container) {
            toast.show(container);
            return toast;
        }
    }

}
