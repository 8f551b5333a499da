/*
 * Turns each change of an observable whose values are Number into a call to the static
 * SnapshotView._lambda$addStateUpdatingListeners$2, passing the SnapshotView captured at
 * construction, the observable, and its old and new values.
 */
package org.controlsfx.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SnapshotView$$Lambda$3 implements ChangeListener {
    private final SnapshotView arg$1;

    private SnapshotView$$Lambda$3(SnapshotView snapshotView) {
        this.arg$1 = snapshotView;
    }

    public static ChangeListener lambdaFactory$(SnapshotView snapshotView) {
        return new SnapshotView$$Lambda$3(snapshotView);
    }

    @Override
    public void changed(ObservableValue observableValue, Object object, Object object2) {
        // Both values are cast only to Number, so Integer, Double and other Number subclasses all
        // reach the handler unchanged.
        SnapshotView._lambda$addStateUpdatingListeners$2(this.arg$1, observableValue, (Number) object, (Number) object2);
    }
}
