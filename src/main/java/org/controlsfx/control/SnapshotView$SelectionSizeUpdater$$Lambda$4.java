/*
 * Forwards each change of an observable whose values are Bounds to the
 * resizeSelectionToNewNodeBounds method of the SelectionSizeUpdater captured at construction. It
 * passes the observable, the old bounds and the new bounds.
 */
package org.controlsfx.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;

final class SnapshotView$SelectionSizeUpdater$$Lambda$4 implements ChangeListener {
    private final SnapshotView.SelectionSizeUpdater arg$1;

    private SnapshotView$SelectionSizeUpdater$$Lambda$4(SnapshotView.SelectionSizeUpdater selectionSizeUpdater) {
        this.arg$1 = selectionSizeUpdater;
    }

    public static ChangeListener lambdaFactory$(SnapshotView.SelectionSizeUpdater selectionSizeUpdater) {
        return new SnapshotView$SelectionSizeUpdater$$Lambda$4(selectionSizeUpdater);
    }

    @Override
    public void changed(ObservableValue observableValue, Object obj, Object obj2) {
        // A null value passes the cast unchanged, while a value that is not Bounds throws
        // ClassCastException before the updater is reached.
        this.arg$1.resizeSelectionToNewNodeBounds(observableValue, (Bounds) obj, (Bounds) obj2);
    }
}
