/*
 * Shared, stateless SingleAcceptor that casts each accepted object to a javafx Worker and hands it
 * to Utils._lambda$executeDelayed$2.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.concurrent.Worker;

final class DelayedWorkerAcceptor implements SingleAcceptor {
    private static final DelayedWorkerAcceptor instance = new DelayedWorkerAcceptor();

    private DelayedWorkerAcceptor() {
    }

    public static SingleAcceptor create() {
        return instance;
    }

    @Override
    public void accept(Object obj) {
        // Any argument that is not a Worker fails this cast with ClassCastException.
        Utils._lambda$executeDelayed$2( (Worker) obj );
    }
}
