package ch.dorlavo.swag.fx.commons.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;

import java.util.Optional;

import javafx.animation.TranslateTransition;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.value.ObservableNumberValue;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Pos;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TouchEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

/**
 * A drawer that slides in from one side of its StackPane over a dimming overlay. It is shown by
 * toggle(), hidden by toggle(), hide() or a click on the overlay, and can be dragged back out.
 * While hidden it sits just outside its side, translated by its own width.
 */
@SuppressWarnings("unchecked")
public class DrawerHandler {

    /**
     * The side the drawer slides in from.
     */
    public enum Direction {
        LEFT, RIGHT
    }

    private static final Duration DEFAULT_DURATION = Duration.millis(250);

    private final BorderPane drawer;
    private final StackPane drawerOverlay;
    private final Direction direction;
    private final TranslateTransition transition;

    private Duration duration = DEFAULT_DURATION;
    private double overlayOpacity = 1.0;

    private Runnable onShow;
    private Runnable onHide;

    private boolean visible = false;

    private boolean pressed = false;
    private boolean dragged = false;
    private double dragStartX;
    private double dragStartTranslateX;

    public DrawerHandler(BorderPane drawer, StackPane drawerOverlay, Direction direction) {
        this.drawer = drawer;
        this.drawerOverlay = drawerOverlay;
        this.direction = direction;
        this.transition = new TranslateTransition(duration, drawer);

        StackPane.setAlignment(drawer, Direction.RIGHT == direction ? Pos.CENTER_RIGHT : Pos.CENTER_LEFT);

        // The overlay darkens as the drawer comes in, whether animated or dragged.
        drawer.translateXProperty().addListener(DrawerHandler$$Lambda$1.lambdaFactory$(this));
        // A hidden drawer that changes its width moves along to stay just outside.
        drawer.layoutBoundsProperty().addListener(DrawerHandler$$Lambda$2.lambdaFactory$(this));

        setToHidePosition();
    }

    static void _lambda$new$0(DrawerHandler handler, ObservableValue<? extends Number> obs, Number oldValue, Number newValue) {
        double width = handler.drawer.getLayoutBounds().getWidth();
        double shown = width <= 0 ? 0.0 : 1.0 - Math.min(1.0, Math.abs(newValue.doubleValue()) / width);
        handler.drawerOverlay.setOpacity(handler.overlayOpacity * shown);
    }

    static void _lambda$new$1(DrawerHandler handler, ObservableValue<? extends Bounds> obs, Bounds oldValue, Bounds newValue) {
        if (!handler.visible && handler.transition.getStatus() != TranslateTransition.Status.RUNNING) {
            handler.drawer.setTranslateX(handler.getHiddenX());
        }
    }

    /**
     * Puts the component's content into the drawer, whose width follows the given width plus the
     * offset (e.g. -25.0 leaves a strip of the page beside the drawer). The overlay reaches the
     * given opacity when the drawer is fully shown.
     */
    public <T, U> void init(UIComponent<T, U> component, ObservableNumberValue width, double widthOffset, double overlayOpacity) {
        this.overlayOpacity = overlayOpacity;

        drawer.setCenter(component.getContent(component.getContentParameter()));
        DoubleBinding drawerWidth = Bindings.add(width, widthOffset);
        drawer.minWidthProperty().bind(drawerWidth);
        drawer.prefWidthProperty().bind(drawerWidth);
        drawer.maxWidthProperty().bind(drawerWidth);

        drawerOverlay.setOnTouchReleased(DrawerHandler$$Lambda$3.lambdaFactory$(this));
        drawerOverlay.setOnMouseClicked(DrawerHandler$$Lambda$4.lambdaFactory$(this));

        drawer.setOnTouchPressed(DrawerHandler$$Lambda$5.lambdaFactory$(this));
        drawer.setOnTouchMoved(DrawerHandler$$Lambda$6.lambdaFactory$(this));
        drawer.setOnTouchReleased(DrawerHandler$$Lambda$7.lambdaFactory$(this));
        drawer.setOnMousePressed(DrawerHandler$$Lambda$8.lambdaFactory$(this));
        drawer.setOnMouseDragged(DrawerHandler$$Lambda$9.lambdaFactory$(this));
        drawer.setOnMouseReleased(DrawerHandler$$Lambda$10.lambdaFactory$(this));
    }

    static void _lambda$init$2(DrawerHandler handler, TouchEvent event) {
        event.consume();
        handler.hide();
    }

    static void _lambda$init$3(DrawerHandler handler, MouseEvent event) {
        event.consume();
        handler.hide();
    }

    final void handleTouchPressed(TouchEvent event) {
        startDrag(event.getTouchPoint().getSceneX());
    }

    final void handleTouchMoved(TouchEvent event) {
        drag(event.getTouchPoint().getSceneX());
    }

    final void handleTouchReleased(TouchEvent event) {
        endDrag();
    }

    final void handleMousePressed(MouseEvent event) {
        startDrag(event.getSceneX());
    }

    final void handleMouseDragged(MouseEvent event) {
        drag(event.getSceneX());
    }

    final void handleMouseReleased(MouseEvent event) {
        endDrag();
    }

    private void startDrag(double sceneX) {
        if (visible) {
            pressed = true;
            dragged = false;
            dragStartX = sceneX;
            dragStartTranslateX = drawer.getTranslateX();
        }
    }

    /**
     * The drawer follows the pointer between its shown and hidden positions.
     */
    private void drag(double sceneX) {
        if (pressed) {
            dragged = true;
            transition.stop();
            double hiddenX = getHiddenX();
            double x = dragStartTranslateX + sceneX - dragStartX;
            drawer.setTranslateX(Math.max(Math.min(x, Math.max(0.0, hiddenX)), Math.min(0.0, hiddenX)));
        }
    }

    /**
     * A drawer dragged out by more than half its width goes on to hide, otherwise it comes back.
     */
    private void endDrag() {
        if (dragged) {
            endX(Math.abs(drawer.getTranslateX()) < Math.abs(getHiddenX()) / 2.0);
        }
        pressed = false;
        dragged = false;
    }

    public void toggle() {
        if (visible) {
            hide();
        } else {
            visible = true;
            drawerOverlay.setVisible(true);
            moveTo(0.0, duration, DrawerHandler$$Lambda$11.lambdaFactory$(this));
        }
    }

    static void _lambda$toggle$4(DrawerHandler handler, ActionEvent event) {
        Optional.ofNullable(handler.onShow).ifPresent(DrawerHandler$$Lambda$14.lambdaFactory$());
    }

    public void hide() {
        hide(duration);
    }

    public void hide(Duration duration) {
        visible = false;
        moveTo(getHiddenX(), duration, DrawerHandler$$Lambda$12.lambdaFactory$(this));
    }

    static void _lambda$hide$5(DrawerHandler handler, ActionEvent event) {
        handler.drawerOverlay.setVisible(false);
        Optional.ofNullable(handler.onHide).ifPresent(DrawerHandler$$Lambda$15.lambdaFactory$());
    }

    private void endX(boolean show) {
        visible = show;
        moveTo(show ? 0.0 : getHiddenX(), duration, DrawerHandler$$Lambda$13.lambdaFactory$(this, show));
    }

    static void _lambda$endX$6(DrawerHandler handler, boolean show, ActionEvent event) {
        handler.drawerOverlay.setVisible(show);
        Optional.ofNullable(show ? handler.onShow : handler.onHide).ifPresent(DrawerHandler$$Lambda$16.lambdaFactory$());
    }

    /**
     * With Duration.ZERO the drawer is put there at once and onFinished runs right away.
     */
    private void moveTo(double x, Duration duration, EventHandler<ActionEvent> onFinished) {
        transition.stop();
        transition.setDuration(duration);
        transition.setToX(x);
        transition.setOnFinished(onFinished);
        if (Duration.ZERO.equals(duration)) {
            drawer.setTranslateX(x);
        }
        transition.playFromStart();
    }

    /**
     * Hides the drawer at once, without running onHide.
     */
    public void setToHidePosition() {
        transition.stop();
        visible = false;
        drawer.setTranslateX(getHiddenX());
        drawerOverlay.setVisible(false);
    }

    private double getHiddenX() {
        double width = drawer.getLayoutBounds().getWidth();
        return Direction.RIGHT == direction ? width : -width;
    }

    public boolean isVisible() {
        return visible;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setOnShow(Runnable onShow) {
        this.onShow = onShow;
    }

    public void setOnHide(Runnable onHide) {
        this.onHide = onHide;
    }
}
