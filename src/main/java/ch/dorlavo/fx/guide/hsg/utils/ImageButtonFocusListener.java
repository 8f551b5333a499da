/*
 * Listens to a Boolean property and forwards each change, with the old and new values, to
 * UIHelper._lambda$createImageButton$46. A SingleAcceptor and a Button captured at creation are
 * passed along with them.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;

final class ImageButtonFocusListener implements ChangeListener {

    private final SingleAcceptor acceptor;

    private final Button button;

    private ImageButtonFocusListener(SingleAcceptor acceptor, Button button) {

        this.acceptor = acceptor;
        this.button = button;
    }

    public static ChangeListener lambdaFactory$(SingleAcceptor acceptor, Button button) {

        return new ImageButtonFocusListener(acceptor, button);
    }

    @Override
    public void changed(final ObservableValue observable, final Object oldVal, final Object newVal) {

        // The values are cast to Boolean and not unboxed here, so null values reach UIHelper as
        // null, and non-Boolean values throw ClassCastException.
        UIHelper._lambda$createImageButton$46(this.acceptor, this.button, observable, (Boolean)oldVal, (Boolean)newVal);
    }
}
