/*
 * Turns each change of an observable whose values are Boolean into a call to the static
 * SnapshotView._lambda$addStateUpdatingListeners$1, passing the SnapshotView captured at
 * construction, the observable, and its old and new values.
 */
package org.controlsfx.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SnapshotView$$Lambda$2 implements ChangeListener {
    private final SnapshotView arg$1;

    private SnapshotView$$Lambda$2(SnapshotView snapshotView) {
        this.arg$1 = snapshotView;
    }

    public static ChangeListener lambdaFactory$(SnapshotView snapshotView) {
        return new SnapshotView$$Lambda$2(snapshotView);
    }

    @Override
    public void changed(ObservableValue observableValue, Object object, Object object2) {
        // A null value passes the casts unchanged, while a non-Boolean value throws
        // ClassCastException before the handler runs.
        SnapshotView._lambda$addStateUpdatingListeners$1(this.arg$1, observableValue, (Boolean) object, (Boolean) object2);
    }
}
