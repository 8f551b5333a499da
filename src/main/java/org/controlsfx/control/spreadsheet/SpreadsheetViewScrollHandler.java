/*
 * Adapts a SpreadsheetView into a raw EventHandler: handle casts each event to ScrollEvent and
 * forwards it with the view to SpreadsheetView._lambda$new$2.
 */
package org.controlsfx.control.spreadsheet;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.ScrollEvent;

/**
 * Implements an event handler that delegates to
 * {@link SpreadsheetView#_lambda$new$2}.
 */
final class SpreadsheetViewScrollHandler implements EventHandler {

    private final SpreadsheetView view;

    private SpreadsheetViewScrollHandler(SpreadsheetView view) {
        this.view = view;
    }

    public static EventHandler create(SpreadsheetView view) {
        return new SpreadsheetViewScrollHandler(view);
    }

    @Override
    public void handle(Event event) {
        // A non-scroll event raises ClassCastException here, before the view is touched, so
        // register this handler only for scroll events.
        SpreadsheetView._lambda$new$2(view, (ScrollEvent) event);
    }
}
