/*
 * Wraps a fixed column index as a raw Callback: each call passes that index and the argument, cast
 * to TableColumn.CellDataFeatures, to SpreadsheetView._lambda$getTableColumn$7 and returns what it
 * yields.
 */
package org.controlsfx.control.spreadsheet;

import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * Implements a {@link Callback} that delegates to
 * {@link SpreadsheetView#_lambda$getTableColumn$7}.
 */
final class SpreadsheetViewColumnFeatureCallback implements Callback {

    /**
     * The index is set once at creation and is final, so every call on this instance targets the
     * same column.
     */
    private final int columnIndex;

    private SpreadsheetViewColumnFeatureCallback(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public static Callback create(int columnIndex) {
        return new SpreadsheetViewColumnFeatureCallback(columnIndex);
    }

    @Override
    public Object call(Object p) {
        return SpreadsheetView._lambda$getTableColumn$7(columnIndex,
                (TableColumn.CellDataFeatures) p);
    }
}
