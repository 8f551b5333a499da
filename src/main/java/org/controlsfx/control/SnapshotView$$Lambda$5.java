/*
 * Hands each change of an observable map to the static SnapshotView._lambda$listenToProperty$4.
 * Along with the change it passes the three values captured at construction: an untyped object, a
 * Consumer and an ObservableMap.
 */
package org.controlsfx.control;

import java.util.function.Consumer;

import javafx.collections.MapChangeListener;
import javafx.collections.ObservableMap;

final class SnapshotView$$Lambda$5 implements MapChangeListener {
    private final Object arg$1;
    private final Consumer arg$2;
    private final ObservableMap arg$3;

    private SnapshotView$$Lambda$5(Object obj, Consumer consumer, ObservableMap observableMap) {
        this.arg$1 = obj;
        this.arg$2 = consumer;
        this.arg$3 = observableMap;
    }

    /**
     * The three arguments are stored as given, and the same three are passed back, in the same
     * order, on every change.
     */
    public static MapChangeListener lambdaFactory$(Object obj, Consumer consumer, ObservableMap observableMap) {
        return new SnapshotView$$Lambda$5(obj, consumer, observableMap);
    }

    @Override
    public void onChanged(Change change) {
        // Change is used without type arguments, so no key or value types are checked at this
        // point.
        SnapshotView._lambda$listenToProperty$4(this.arg$1, this.arg$2, this.arg$3, change);
    }
}
