/*
 * Event handler bound to one Runnable. Each event is cast to WorkerStateEvent and passed with the
 * Runnable to Utils._lambda$executeDelayed$0.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import javafx.concurrent.WorkerStateEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class DelayedRunnableHandler implements EventHandler {
    /**
     * Set once in the constructor and reused for every event this handler receives.
     */
    private final Runnable runnable;

    private DelayedRunnableHandler(Runnable runnable) {
        this.runnable = runnable;
    }

    public static EventHandler create(Runnable runnable) {
        return new DelayedRunnableHandler( runnable );
    }

    @Override
    public void handle(Event event) {
        Utils._lambda$executeDelayed$0( this.runnable, (WorkerStateEvent) event );
    }
}
