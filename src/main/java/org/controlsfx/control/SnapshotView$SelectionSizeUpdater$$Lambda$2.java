/*
 * Forwards each change of an observable whose values are Number to the
 * resizeSelectionToNewControlHeight method of the SelectionSizeUpdater captured at construction.
 * It passes the observable, the old value and the new value.
 */
package org.controlsfx.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SnapshotView$SelectionSizeUpdater$$Lambda$2 implements ChangeListener {
    private final SnapshotView.SelectionSizeUpdater arg$1;

    private SnapshotView$SelectionSizeUpdater$$Lambda$2(SnapshotView.SelectionSizeUpdater selectionSizeUpdater) {
        this.arg$1 = selectionSizeUpdater;
    }

    public static ChangeListener lambdaFactory$(SnapshotView.SelectionSizeUpdater selectionSizeUpdater) {
        return new SnapshotView$SelectionSizeUpdater$$Lambda$2(selectionSizeUpdater);
    }

    @Override
    public void changed(ObservableValue observableValue, Object obj, Object obj2) {
        // A null value passes the cast unchanged, while a non-Number value throws
        // ClassCastException before the updater is reached.
        this.arg$1.resizeSelectionToNewControlHeight(observableValue, (Number) obj, (Number) obj2);
    }
}
