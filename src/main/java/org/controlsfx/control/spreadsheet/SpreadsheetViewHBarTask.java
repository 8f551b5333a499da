/*
 * Binds a SpreadsheetView, a double value and an int index into a Runnable whose run passes them
 * unchanged to SpreadsheetView._lambda$setHBarValue$6.
 */
package org.controlsfx.control.spreadsheet;

/**
 * Implements a {@link Runnable} that delegates to
 * {@link SpreadsheetView#_lambda$setHBarValue$6}.
 */
final class SpreadsheetViewHBarTask implements Runnable {

    private final SpreadsheetView view;
    /**
     * Both fields are final, so a task created with value 0.5 and index 3 forwards 0.5 and 3
     * however late it runs.
     */
    private final double value;
    private final int index;

    private SpreadsheetViewHBarTask(
            SpreadsheetView view, double value, int index) {
        this.view = view;
        this.value = value;
        this.index = index;
    }

    public static Runnable create(SpreadsheetView view, double value, int index) {
        return new SpreadsheetViewHBarTask(view, value, index);
    }

    @Override
    public void run() {
        SpreadsheetView._lambda$setHBarValue$6(view, value, index);
    }
}
