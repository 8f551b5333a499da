/*
 * ChangeListener bound to a Pane and an ObservableSet. On every change it casts the old and new
 * values to Bounds and passes them, with the observable, pane and set, to
 * Utils._lambda$visibleItemsInScrollPane$15. It is one of three forwards into the
 * visibleItemsInScrollPane group, along with VisibleItemsCallable and VisibleItemsSetListener.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableSet;
import javafx.geometry.Bounds;
import javafx.scene.layout.Pane;

final class VisibleItemsBoundsListener implements ChangeListener {
    private final Pane pane;
    /**
     * Held by reference and handed on each time, so any updates made by the Utils method land in
     * this same set.
     */
    private final ObservableSet items;

    private VisibleItemsBoundsListener(Pane pane, ObservableSet items) {
        this.pane = pane;
        this.items = items;
    }

    public static ChangeListener create(Pane pane, ObservableSet items) {
        return new VisibleItemsBoundsListener( pane, items );
    }

    @Override
    public void changed(ObservableValue observableValue, Object object, Object object2) {
        // Old and new values must be Bounds or null; null passes the casts unchanged.
        Utils._lambda$visibleItemsInScrollPane$15( this.pane, this.items, observableValue, (Bounds) object, (Bounds) object2 );
    }
}
