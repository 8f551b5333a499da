/*
 * Adapts a SpreadsheetView into a raw EventHandler: handle casts each event to
 * SpreadsheetView.RowHeightEvent and forwards it with the view to SpreadsheetView._lambda$new$0.
 */
package org.controlsfx.control.spreadsheet;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Implements an event handler that delegates to
 * {@link SpreadsheetView#_lambda$new$0}.
 */
final class SpreadsheetViewRowHeightHandler implements EventHandler {

    private final SpreadsheetView view;

    private SpreadsheetViewRowHeightHandler(SpreadsheetView view) {
        this.view = view;
    }

    public static EventHandler create(SpreadsheetView view) {
        return new SpreadsheetViewRowHeightHandler(view);
    }

    @Override
    public void handle(Event event) {
        // An event of any other type raises ClassCastException here, so the handler suits only
        // RowHeightEvent dispatch.
        SpreadsheetView._lambda$new$0(view, (SpreadsheetView.RowHeightEvent) event);
    }
}
