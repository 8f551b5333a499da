/*
 * Maps a SnapshotView to whatever the static SnapshotView.Css._lambda$static$4 returns for it.
 */
package org.controlsfx.control;

import java.util.function.Function;

final class SnapshotView$Css$$Lambda$5 implements Function {
    /**
     * A single instance is created when the class loads, and every lambdaFactory$ call returns it,
     * since the function holds no state.
     */
    private static final SnapshotView$Css$$Lambda$5 instance = new SnapshotView$Css$$Lambda$5();

    private SnapshotView$Css$$Lambda$5() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return SnapshotView.Css._lambda$static$4((SnapshotView) obj);
    }
}
