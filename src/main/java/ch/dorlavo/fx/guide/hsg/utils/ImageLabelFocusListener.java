/*
 * Listens to a Boolean property and forwards each change, with the old and new values, to
 * UIHelper._lambda$createImageLabel$48. A SingleAcceptor and a Label captured at creation are
 * passed along with them.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Label;

final class ImageLabelFocusListener implements ChangeListener {

    private final SingleAcceptor acceptor;

    private final Label label;

    private ImageLabelFocusListener(SingleAcceptor acceptor, Label label) {

        this.acceptor = acceptor;
        this.label = label;
    }

    public static ChangeListener lambdaFactory$(SingleAcceptor acceptor, Label label) {

        return new ImageLabelFocusListener(acceptor, label);
    }

    @Override
    public void changed(final ObservableValue observable, final Object oldVal, final Object newVal) {

        // The values are cast to Boolean and not unboxed here, so null values reach UIHelper as
        // null, and non-Boolean values throw ClassCastException.
        UIHelper._lambda$createImageLabel$48(this.acceptor, this.label, observable, (Boolean)oldVal, (Boolean)newVal);
    }
}
