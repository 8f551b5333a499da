/*
 * Stateless Consumer that runs whatever Runnable it is given, and the factory returns one shared
 * instance on every call.
 */
package ch.dorlavo.swag.fx.commons.controller;

import java.util.function.Consumer;

final class DrawerHandler$$Lambda$14 implements Consumer {
    private static final DrawerHandler$$Lambda$14 instance = new DrawerHandler$$Lambda$14();

    private DrawerHandler$$Lambda$14() {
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
