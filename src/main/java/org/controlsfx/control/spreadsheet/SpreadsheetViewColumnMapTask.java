/*
 * Packages a SpreadsheetView as a Runnable whose run invokes
 * SpreadsheetView._lambda$computeColumnMap$3 on that view, so the work can be handed to any API
 * that accepts a Runnable.
 */
package org.controlsfx.control.spreadsheet;

/**
 * Implements a {@link Runnable} that delegates to
 * {@link SpreadsheetView#_lambda$computeColumnMap$3}.
 */
final class SpreadsheetViewColumnMapTask implements Runnable {

    private final SpreadsheetView view;

    private SpreadsheetViewColumnMapTask(SpreadsheetView view) {
        this.view = view;
    }

    /**
     * Each call builds a new task, and the view is fixed for that task.
     */
    public static Runnable create(SpreadsheetView view) {
        return new SpreadsheetViewColumnMapTask(view);
    }

    @Override
    public void run() {
        SpreadsheetView._lambda$computeColumnMap$3(view);
    }
}
