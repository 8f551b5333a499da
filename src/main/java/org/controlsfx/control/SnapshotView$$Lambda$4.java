/*
 * Passes each value it accepts, cast to Boolean, to the static
 * SnapshotView._lambda$addStateUpdatingListeners$3, together with the SnapshotView captured at
 * construction.
 */
package org.controlsfx.control;

import java.util.function.Consumer;

final class SnapshotView$$Lambda$4 implements Consumer {
    private final SnapshotView arg$1;

    private SnapshotView$$Lambda$4(SnapshotView snapshotView) {
        this.arg$1 = snapshotView;
    }

    public static Consumer lambdaFactory$(SnapshotView snapshotView) {
        return new SnapshotView$$Lambda$4(snapshotView);
    }

    @Override
    public void accept(Object object) {
        // A null argument passes the cast unchanged, while a non-Boolean argument throws
        // ClassCastException.
        SnapshotView._lambda$addStateUpdatingListeners$3(this.arg$1, (Boolean) object);
    }
}
