package org.controlsfx.control.spreadsheet;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

/**
 * Hides the context menu later on the FX thread while a cell is being edited.
 */
class SpreadsheetViewWindowHandler implements EventHandler<WindowEvent> {

    final SpreadsheetView view;

    SpreadsheetViewWindowHandler(SpreadsheetView spreadsheetView) {
        view = spreadsheetView;
    }

    @Override
    public void handle(WindowEvent t) {
        if (view.getEditingCell() != null) {
            // Editing is checked now, not when the hide runs later, so the menu is hidden even if
            // editing has ended meanwhile.
            Platform.runLater(() -> view.getContextMenu().hide());
        }
    }
}
