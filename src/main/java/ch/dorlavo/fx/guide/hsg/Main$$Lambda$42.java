/*
 * ChangeListener that forwards each change to Main._lambda$readSettings$43, with the observable,
 * old value and new value cast to Boolean types. lambdaFactory$ returns one shared stateless
 * instance.
 */
package ch.dorlavo.fx.guide.hsg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class Main$$Lambda$42 implements ChangeListener {
    private static final Main$$Lambda$42 instance = new Main$$Lambda$42();

    private Main$$Lambda$42() {
    }

    public static ChangeListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void changed(ObservableValue arg0, Object arg1, Object arg2) {
        Main._lambda$readSettings$43((ObservableValue<? extends Boolean>) arg0, (Boolean) arg1, (Boolean) arg2);
    }
}
