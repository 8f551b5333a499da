/*
 * Turns a downward drag or touch on a source node into a pull-to-refresh gesture, but only while a
 * scroll pane sits at its top or a swipe pane is at index 0. The move filters translate the target
 * nodes with the pull. The release filter starts a background Task once the pull has passed
 * maxDrag, and that task's handlers fade, reset the targets and pass the result or exception to
 * the callbacks. The drag flags, the origin and currentTask are shared state between these steps.
 * Nothing happens until init registers the filters and setTargets gives a non-empty list.
 */
package ch.dorlavo.swag.fx.commons.controller;

import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.util.DualAcceptor;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.FadeTransition;
import javafx.animation.ParallelTransition;
import javafx.concurrent.Task;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TouchEvent;
import javafx.util.Duration;

public class PullToRefreshHandler<T> implements Disposable {
    private static final Logger LOG = Logger.getLogger(PullToRefreshHandler.class.getName());
    private final List<Node> targets = new ArrayList<>();
    private final List<Node> fadeTargets = new ArrayList<>();
    /**
     * Handlers are kept in fields so dispose can remove the same instances; a fresh lambda there
     * would not match the registered filter.
     */
    private final EventHandler<Event> handlePullToRefreshAction = event -> handlePullToRefreshAction(event);
    private final EventHandler<Event> handlePullToRefreshEnd = event -> handlePullToRefreshEnd(event);
    private DualAcceptor<Double, Double> onDuringPull = null;
    private Runnable onBeforePullToRefresh = null;
    private Callable<T> onPullToRefreshCallable = null;
    private SingleAcceptor<T> onPullToRefreshSuccess = null;
    /**
     * By default a failure is logged at SEVERE; setting the acceptor to null drops failures
     * silently.
     */
    private SingleAcceptor<Throwable> onPullToRefreshFailed = (ex) -> LOG.log(Level.SEVERE, ex.getMessage(), ex);
    /**
     * Kept so a release during a running refresh cannot start a second task.
     */
    private Task<T> currentTask = null;
    /**
     * True from the first qualifying move until release; dragX and dragY hold that first move's
     * position as the pull origin.
     */
    private boolean drag = false;
    private double dragX = 0;
    private double dragY = 0;
    /**
     * Set while the current pull is deeper than maxDrag and read on release to decide whether to
     * refresh.
     */
    private boolean pullToRefresh = false;
    private final Node source;
    private final double maxDrag;
    private final ScrollPane scrollable;
    private final SwipePane swipePane;

    /**
     * With this constructor the "at top" test uses the scroll pane's vvalue; swipePane stays null.
     */
    public PullToRefreshHandler(Node source, ScrollPane scrollable, double maxDrag) {
        this.source = source;
        this.maxDrag = maxDrag;
        this.scrollable = scrollable;
        this.swipePane = null;
    }

    /**
     * With this constructor the "at top" test uses the swipe pane's index; scrollable stays null.
     */
    public PullToRefreshHandler(Node source, SwipePane swipePane, double maxDrag) {
        this.source = source;
        this.maxDrag = maxDrag;
        this.scrollable = null;
        this.swipePane = swipePane;
    }

    public void init() {
        source.addEventFilter(MouseEvent.MOUSE_DRAGGED, handlePullToRefreshAction);
        source.addEventFilter(MouseEvent.MOUSE_RELEASED, handlePullToRefreshEnd);
        source.addEventFilter(TouchEvent.TOUCH_MOVED, handlePullToRefreshAction);
        source.addEventFilter(TouchEvent.TOUCH_RELEASED, handlePullToRefreshEnd);
    }

    @Override
    public void dispose() {
        source.removeEventFilter(MouseEvent.MOUSE_DRAGGED, handlePullToRefreshAction);
        source.removeEventFilter(MouseEvent.MOUSE_RELEASED, handlePullToRefreshEnd);
        source.removeEventFilter(TouchEvent.TOUCH_MOVED, handlePullToRefreshAction);
        source.removeEventFilter(TouchEvent.TOUCH_RELEASED, handlePullToRefreshEnd);
    }

    public void setTargets(Node... nodes) {
        targets.clear();
        targets.addAll(Arrays.asList(nodes));
    }

    public void setFadeTargets(Node... nodes) {
        fadeTargets.clear();
        fadeTargets.addAll(Arrays.asList(nodes));
    }

    public void resetTargets() {
        for (Node t : targets) {
            t.setTranslateY(0);
        }
    }

    public void setOnDuringPull(DualAcceptor<Double, Double> acceptor) {
        this.onDuringPull = acceptor;
    }

    public void setOnBeforePullToRefresh(Runnable runnable) {
        this.onBeforePullToRefresh = runnable;
    }

    public void setOnPullToRefreshCallable(Callable<T> callable) {
        this.onPullToRefreshCallable = callable;
    }

    public void setOnPullToRefreshSuccess(SingleAcceptor<T> acceptor) {
        this.onPullToRefreshSuccess = acceptor;
    }

    public void setOnPullToRefreshFailed(SingleAcceptor<Throwable> acceptor) {
        this.onPullToRefreshFailed = acceptor;
    }

    // Walks up from the event target to the nearest button or scrolling control, if any.
    private Object eventTargetShouldHandle(Event event, Parent parent) {
        // The first call uses the event's target; recursive calls pass a null event and the
        // parent, so the walk climbs the scene graph until it hits a match, a null parent or a
        // non-Node.
        Object target = event != null ? event.getTarget() : parent;
        return target == null ? null : target instanceof Button ? target :
                target instanceof ScrollPane || target instanceof ScrollBar ||
                        target instanceof ListView || target instanceof TableView ? target :
                        target instanceof Node ? eventTargetShouldHandle(null, ((Node) target).getParent()) : null;
    }

    final void handlePullToRefreshAction(Event event) {
        if (targets.isEmpty()) {
            return;
        }

        final Object target = eventTargetShouldHandle(event, null);
        // A nested ScrollPane that is scrolled down keeps the drag for itself; only a match at
        // vvalue 0 lets the pull go on.
        if (target instanceof ScrollPane && ((ScrollPane) target).getVvalue() > 0D) {
            return;
        }

        double x = 0;
        double y = 0;
        // For any other event type x and y stay 0.
        if (event instanceof MouseEvent) {
            x = ((MouseEvent) event).getX();
            y = ((MouseEvent) event).getY();
        } else if (event instanceof TouchEvent) {
            x = ((TouchEvent) event).getTouchPoint().getX();
            y = ((TouchEvent) event).getTouchPoint().getY();
        }

        // If neither container is at its start, the move is ignored and the drag state is left
        // unchanged.
        if ((scrollable != null && scrollable.getVvalue() == 0) ||
                (swipePane != null && swipePane.getIndex() == 0)) {
            // Only the first qualifying move records the origin; later moves measure from it until
            // release clears drag.
            if (!drag) {
                drag = true;
                dragX = x;
                dragY = y;
            }

            double deltaX = dragX - x;
            // Sideways drift of more than 25 snaps the targets back but keeps the origin. For
            // example, a start at x=100 and a move to x=130 gives deltaX -30, whose magnitude 30
            // exceeds 25.
            if (Math.abs(deltaX) > 25) {
                resetTargets();
                return;
            }

            double deltaY = dragY - y;
            // A negative delta means the pointer moved below the origin. For example, dragY 50 and
            // y 110 give -60, so down is true and deltaY becomes 60.
            boolean down = deltaY < 0;
            deltaY = Math.abs(deltaY);
            if (down) {
                // Consuming stops the control underneath from scrolling too; upward moves are
                // neither consumed nor drawn.
                event.consume();
                // Past the threshold the targets stay at their last offset and onDuringPull is not
                // called. With maxDrag 100, a pull of 60 moves the targets 60 and reports 0.6,
                // while a pull of 120 only sets the flag.
                if (deltaY > maxDrag) {
                    pullToRefresh = true;
                } else {
                    // Pulling back under the threshold clears the flag, so releasing there springs
                    // back instead of refreshing.
                    pullToRefresh = false;
                    if (onDuringPull != null) {
                        onDuringPull.accept(deltaY, deltaY / maxDrag);
                    }
                    for (Node t : targets) {
                        t.setTranslateY(deltaY);
                    }
                }
            }
        }
    }

    final void handlePullToRefreshEnd(Event event) {
        if (drag) {
            drag = false;
            if (pullToRefresh) {
                // If a task is still running, the release does nothing: the targets keep their
                // offset and the event passes on.
                if (currentTask == null || !currentTask.isRunning()) {
                    if (onBeforePullToRefresh != null) {
                        onBeforePullToRefresh.run();
                    }
                    currentTask = createTask();
                    // The callable runs on a new thread, while the Task's succeeded and failed
                    // handlers run on the JavaFX application thread.
                    new Thread(currentTask).start();
                    event.consume();
                }
            } else {
                // A pull that stayed short of maxDrag returns the targets to offset 0.
                resetTargets();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Task<T> createTask() {
        Task<T> task = new Task<T>() {
            @Override
            protected T call() throws Exception {
                // Without a callable the task succeeds with a null value.
                return onPullToRefreshCallable != null ?
                        onPullToRefreshCallable.call() : null;
            }
        };
        // On success the fade targets fade from 1 to 0; only after the fade are the targets reset
        // and the value delivered.
        task.setOnSucceeded(event -> {
            pullToRefresh = false;
            if (fadeTargets.isEmpty()) {
                resetTargets();
                if (onPullToRefreshSuccess != null) {
                    // The cast is needed because the event source is a Worker of unknown type.
                    onPullToRefreshSuccess.accept((T) event.getSource().getValue());
                }
            } else {
                parallelFade(Duration.millis(250), 1, 0, () -> {
                    resetTargets();
                    if (onPullToRefreshSuccess != null) {
                        onPullToRefreshSuccess.accept((T) event.getSource().getValue());
                    }
                }).playFromStart();
            }
        });
        // On failure the fade runs 0 to 1 instead, and the exception is delivered after the reset.
        task.setOnFailed(event -> {
            pullToRefresh = false;
            if (fadeTargets.isEmpty()) {
                resetTargets();
                if (onPullToRefreshFailed != null) {
                    onPullToRefreshFailed.accept(event.getSource().getException());
                }
            } else {
                parallelFade(Duration.millis(250), 0, 1, () -> {
                    resetTargets();
                    if (onPullToRefreshFailed != null) {
                        onPullToRefreshFailed.accept(event.getSource().getException());
                    }
                }).playFromStart();
            }
        });
        return task;
    }

    /**
     * Builds one FadeTransition per fade target and plays them together; the callers only use it
     * when the list is non-empty.
     */
    private ParallelTransition parallelFade(Duration duration, double from, double to, Runnable onFinish) {
        final ParallelTransition parallel = new ParallelTransition();
        for (Node t : fadeTargets) {
            final FadeTransition fade = new FadeTransition();
            fade.setNode(t);
            fade.setFromValue(from);
            fade.setToValue(to);
            fade.setDuration(duration);
            fade.setAutoReverse(false);
            fade.setCycleCount(1);
            // Each node's opacity is restored to 1 when its own fade ends, so even a fade-out
            // leaves the node visible afterwards.
            fade.setOnFinished(event -> {
                t.setOpacity(1);
            });
            parallel.getChildren().add(fade);
        }
        // Runs after every child fade has finished, which is after each opacity has been restored.
        parallel.setOnFinished(event -> {
            if (onFinish != null) {
                onFinish.run();
            }
        });
        return parallel;
    }
}
