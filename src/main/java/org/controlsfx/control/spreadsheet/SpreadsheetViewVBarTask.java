/*
 * Binds a SpreadsheetView and a double value into a Runnable whose run passes both unchanged to
 * SpreadsheetView._lambda$setVBarValue$5.
 */
package org.controlsfx.control.spreadsheet;

/**
 * Implements a {@link Runnable} that delegates to
 * {@link SpreadsheetView#_lambda$setVBarValue$5}.
 */
final class SpreadsheetViewVBarTask implements Runnable {

    private final SpreadsheetView view;
    /**
     * The value is fixed at creation, so a task made with 0.25 forwards 0.25 even if run is
     * deferred.
     */
    private final double value;

    private SpreadsheetViewVBarTask(SpreadsheetView view, double value) {
        this.view = view;
        this.value = value;
    }

    public static Runnable create(SpreadsheetView view, double value) {
        return new SpreadsheetViewVBarTask(view, value);
    }

    @Override
    public void run() {
        SpreadsheetView._lambda$setVBarValue$5(view, value);
    }
}
