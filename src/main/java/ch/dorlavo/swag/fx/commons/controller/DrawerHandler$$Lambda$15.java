/*
 * Stateless Consumer that runs the Runnable it receives, and the factory always hands back the
 * same single instance.
 */
package ch.dorlavo.swag.fx.commons.controller;

import java.util.function.Consumer;

final class DrawerHandler$$Lambda$15 implements Consumer {
    private static final DrawerHandler$$Lambda$15 instance = new DrawerHandler$$Lambda$15();

    private DrawerHandler$$Lambda$15() {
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
