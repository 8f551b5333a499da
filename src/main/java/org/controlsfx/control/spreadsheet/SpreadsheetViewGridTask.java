/*
 * Captures a SpreadsheetView, a Grid, a List and a Pair in a Runnable. Its run forwards all four,
 * in that order, to SpreadsheetView._lambda$setGrid$4. The arguments it forwards are always the
 * ones given to create, whenever run happens.
 */
package org.controlsfx.control.spreadsheet;

import java.util.List;

import javafx.util.Pair;

/**
 * Implements a {@link Runnable} that delegates to
 * {@link SpreadsheetView#_lambda$setGrid$4}.
 */
final class SpreadsheetViewGridTask implements Runnable {

    private final SpreadsheetView view;
    private final Grid grid;
    /**
     * The List and the Pair are raw types, so their element types are not checked here, only by
     * the method that receives them.
     */
    private final List list;
    private final Pair pair;

    private SpreadsheetViewGridTask(
            SpreadsheetView view, Grid grid, List list, Pair pair) {
        this.view = view;
        this.grid = grid;
        this.list = list;
        this.pair = pair;
    }

    public static Runnable create(
            SpreadsheetView view, Grid grid, List list, Pair pair) {
        return new SpreadsheetViewGridTask(view, grid, list, pair);
    }

    @Override
    public void run() {
        SpreadsheetView._lambda$setGrid$4(view, grid, list, pair);
    }
}
