/*
 * ChangeListener that forwards each change to Main._lambda$readSettings$42, with the observable,
 * old value and new value cast to Boolean types. lambdaFactory$ returns one shared stateless
 * instance.
 */
package ch.dorlavo.fx.guide.hsg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class Main$$Lambda$41 implements ChangeListener {
    private static final Main$$Lambda$41 instance = new Main$$Lambda$41();

    private Main$$Lambda$41() {
    }

    public static ChangeListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void changed(ObservableValue arg0, Object arg1, Object arg2) {
        Main._lambda$readSettings$42((ObservableValue<? extends Boolean>) arg0, (Boolean) arg1, (Boolean) arg2);
    }
}
