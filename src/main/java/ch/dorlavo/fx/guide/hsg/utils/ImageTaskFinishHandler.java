/*
 * Shared, stateless event handler that casts each event to WorkerStateEvent and forwards it to
 * Utils._lambda$startImageTask$4. Unlike its start and result siblings, it carries no acceptor.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import javafx.concurrent.WorkerStateEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Has no fields, so one instance is reused.
 */
final class ImageTaskFinishHandler implements EventHandler {
    private static final ImageTaskFinishHandler instance = new ImageTaskFinishHandler();

    private ImageTaskFinishHandler() {
    }

    public static EventHandler create() {
        return instance;
    }

    @Override
    public void handle(Event event) {
        Utils._lambda$startImageTask$4( (WorkerStateEvent) event );
    }
}
