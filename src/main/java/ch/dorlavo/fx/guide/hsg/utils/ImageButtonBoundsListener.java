/*
 * Listens to a Bounds-valued property and forwards every change, with the observable and the old
 * and new Bounds, to UIHelper._lambda$createImageButton$45. A SingleAcceptor captured at creation
 * is passed along with them.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;

final class ImageButtonBoundsListener implements ChangeListener {

    private final SingleAcceptor acceptor;

    private ImageButtonBoundsListener(SingleAcceptor acceptor) {

        this.acceptor = acceptor;
    }

    public static ChangeListener lambdaFactory$(SingleAcceptor acceptor) {

        return new ImageButtonBoundsListener(acceptor);
    }

    @Override
    public void changed(final ObservableValue observable, final Object oldVal, final Object newVal) {

        // Both values are cast to Bounds, so attaching this to a property of another type throws
        // ClassCastException on the first change.
        UIHelper._lambda$createImageButton$45(this.acceptor, observable, (Bounds)oldVal, (Bounds)newVal);
    }
}
