/*
 * Computes apply by passing its argument, cast to NavigationType, to the static
 * Root.extendBackHandlingLambda34 and returning the result.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.navigation.NavigationType;
import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class RootExtendBackFunction50 implements SingleFunction {
    private static final RootExtendBackFunction50 instance = new RootExtendBackFunction50();

    private RootExtendBackFunction50() {
    }

    /**
     * The object holds no state, so every call returns the same shared instance.
     */
    public static SingleFunction lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object arg0) {
        return Root.extendBackHandlingLambda34((NavigationType) arg0);
    }
}
