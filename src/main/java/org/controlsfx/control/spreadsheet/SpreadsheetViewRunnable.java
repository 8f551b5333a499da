/*
 * Wraps a SpreadsheetView in a Runnable whose run calls SpreadsheetView._lambda$new$1 with that
 * view and no other argument.
 */
package org.controlsfx.control.spreadsheet;

/**
 * Implements a {@link Runnable} that delegates to
 * {@link SpreadsheetView#_lambda$new$1}.
 */
final class SpreadsheetViewRunnable implements Runnable {

    private final SpreadsheetView view;

    private SpreadsheetViewRunnable(SpreadsheetView view) {
        this.view = view;
    }

    /**
     * The constructor is private, so outside this class create is the only way to obtain an
     * instance.
     */
    public static Runnable create(SpreadsheetView view) {
        return new SpreadsheetViewRunnable(view);
    }

    @Override
    public void run() {
        SpreadsheetView._lambda$new$1(view);
    }
}
