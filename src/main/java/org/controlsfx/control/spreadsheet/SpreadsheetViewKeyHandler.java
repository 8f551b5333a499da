/*
 * Adapts a SpreadsheetView into a raw EventHandler: handle casts each event to KeyEvent and
 * forwards it with the view to SpreadsheetView._lambda$new$9.
 */
package org.controlsfx.control.spreadsheet;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * Implements an event handler that delegates to
 * {@link SpreadsheetView#_lambda$new$9}.
 */
final class SpreadsheetViewKeyHandler implements EventHandler {

    private final SpreadsheetView view;

    private SpreadsheetViewKeyHandler(SpreadsheetView view) {
        this.view = view;
    }

    public static EventHandler create(SpreadsheetView view) {
        return new SpreadsheetViewKeyHandler(view);
    }

    @Override
    public void handle(Event event) {
        // Any event that is not a KeyEvent raises ClassCastException here, so register this
        // handler only for key events.
        SpreadsheetView._lambda$new$9(view, (KeyEvent) event);
    }
}
