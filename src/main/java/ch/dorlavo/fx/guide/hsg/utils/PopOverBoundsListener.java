/*
 * Holds a ControlsFX PopOver and, on each change of a Bounds-valued property, passes the PopOver,
 * the observable and both Bounds to UIHelper._lambda$createPopOver$60.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;

import org.controlsfx.control.PopOver;

final class PopOverBoundsListener implements ChangeListener {

    private final PopOver over;

    private PopOverBoundsListener(PopOver over) {

        this.over = over;
    }

    public static ChangeListener lambdaFactory$(PopOver over) {

        return new PopOverBoundsListener(over);
    }

    @Override
    public void changed(final ObservableValue observable, final Object oldVal, final Object newVal) {

        // Values that are not Bounds throw ClassCastException before UIHelper runs.
        UIHelper._lambda$createPopOver$60(this.over, observable, (Bounds)oldVal, (Bounds)newVal);
    }
}
