/*
 * Bound to a SwipePane, this listener forwards each change of a Bounds-valued property, with the
 * pane, the observable and both Bounds, to UIHelper._lambda$buildSwipableSubUI$50.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.control.SwipePane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;

final class SwipableSubUIBoundsListener implements ChangeListener {

    private final SwipePane pane;

    private SwipableSubUIBoundsListener(SwipePane pane) {

        this.pane = pane;
    }

    public static ChangeListener lambdaFactory$(SwipePane pane) {

        return new SwipableSubUIBoundsListener(pane);
    }

    @Override
    public void changed(final ObservableValue observable, final Object oldVal, final Object newVal) {

        // Both values are cast to Bounds, so a property of another type throws ClassCastException
        // on change.
        UIHelper._lambda$buildSwipableSubUI$50(this.pane, observable, (Bounds)oldVal, (Bounds)newVal);
    }
}
