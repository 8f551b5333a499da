/*
 * SetChangeListener bound to an ObservableSet and a SingleAcceptor. It passes both, plus each
 * Change, to Utils._lambda$visibleItemsInScrollPane$16.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.collections.ObservableSet;
import javafx.collections.SetChangeListener;

final class VisibleItemsSetListener implements SetChangeListener {
    private final ObservableSet items;
    /**
     * Receives whatever the Utils method chooses to deliver. This listener itself never calls it.
     */
    private final SingleAcceptor acceptor;

    private VisibleItemsSetListener(ObservableSet items, SingleAcceptor acceptor) {
        this.items = items;
        this.acceptor = acceptor;
    }

    public static SetChangeListener create(ObservableSet items, SingleAcceptor acceptor) {
        return new VisibleItemsSetListener( items, acceptor );
    }

    @Override
    public void onChanged(SetChangeListener.Change change) {
        // The Change is passed on uncast, so any element type the set holds reaches the Utils
        // method.
        Utils._lambda$visibleItemsInScrollPane$16( this.items, this.acceptor, change );
    }
}
