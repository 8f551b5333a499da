/*
 * Stateless Consumer that runs the Runnable passed to it, and one shared instance serves every
 * factory call.
 */
package ch.dorlavo.swag.fx.commons.controller;

import java.util.function.Consumer;

final class DrawerHandler$$Lambda$16 implements Consumer {
    private static final DrawerHandler$$Lambda$16 instance = new DrawerHandler$$Lambda$16();

    private DrawerHandler$$Lambda$16() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    /**
     * A null argument throws NullPointerException, and a non-Runnable one throws
     * ClassCastException.
     */
    public void accept(Object runnable) {
        ((Runnable) runnable).run();
    }
}
