/*
 * Adapts a SpreadsheetView into a raw Callback: create captures the view, and each call passes the
 * argument, cast to TableColumn, together with that view to
 * SpreadsheetView._lambda$getTableColumn$8 and returns its result unchanged.
 */
package org.controlsfx.control.spreadsheet;

import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * Implements a {@link Callback} that delegates to
 * {@link SpreadsheetView#_lambda$getTableColumn$8}.
 */
final class SpreadsheetViewColumnCallback implements Callback {

    private final SpreadsheetView view;

    private SpreadsheetViewColumnCallback(SpreadsheetView view) {
        this.view = view;
    }

    public static Callback create(SpreadsheetView view) {
        return new SpreadsheetViewColumnCallback(view);
    }

    @Override
    public Object call(Object p) {
        // An argument that is not a TableColumn raises ClassCastException here, before the static
        // method runs.
        return SpreadsheetView._lambda$getTableColumn$8(view, (TableColumn) p);
    }
}
