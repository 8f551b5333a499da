/*
 * Forwards each change of an observable whose values are SnapshotView.Boundary to the static
 * SnapshotView.SelectionSizeUpdater._lambda$enableResizing$0. It passes the captured updater, the
 * observable, and its old and new values.
 */
package org.controlsfx.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SnapshotView$SelectionSizeUpdater$$Lambda$5 implements ChangeListener {
    private final SnapshotView.SelectionSizeUpdater arg$1;

    private SnapshotView$SelectionSizeUpdater$$Lambda$5(SnapshotView.SelectionSizeUpdater selectionSizeUpdater) {
        this.arg$1 = selectionSizeUpdater;
    }

    public static ChangeListener lambdaFactory$(SnapshotView.SelectionSizeUpdater selectionSizeUpdater) {
        return new SnapshotView$SelectionSizeUpdater$$Lambda$5(selectionSizeUpdater);
    }

    @Override
    public void changed(ObservableValue observableValue, Object obj, Object obj2) {
        // The updater is passed as the first argument to this static method, rather than used as
        // the receiver of an instance call as the other updater listeners do.
        SnapshotView.SelectionSizeUpdater._lambda$enableResizing$0(this.arg$1, observableValue,
                (SnapshotView.Boundary) obj, (SnapshotView.Boundary) obj2);
    }
}
