/*
 * Turns each change of an observable whose values are Rectangle2D into a call to the static
 * SnapshotView._lambda$addStateUpdatingListeners$0, passing the SnapshotView captured at
 * construction, the observable, and its old and new values.
 */
package org.controlsfx.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Rectangle2D;

final class SnapshotView$$Lambda$1 implements ChangeListener {
    private final SnapshotView arg$1;

    private SnapshotView$$Lambda$1(SnapshotView snapshotView) {
        this.arg$1 = snapshotView;
    }

    /**
     * Returns a new listener on every call, so each listener is bound only to the view it was
     * given.
     */
    public static ChangeListener lambdaFactory$(SnapshotView snapshotView) {
        return new SnapshotView$$Lambda$1(snapshotView);
    }

    @Override
    public void changed(ObservableValue observableValue, Object object, Object object2) {
        // A null old or new value passes the casts unchanged, while a non-Rectangle2D value makes
        // this call fail with ClassCastException.
        SnapshotView._lambda$addStateUpdatingListeners$0(this.arg$1, observableValue, (Rectangle2D) object, (Rectangle2D) object2);
    }
}
