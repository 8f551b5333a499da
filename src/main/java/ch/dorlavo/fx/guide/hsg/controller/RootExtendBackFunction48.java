/*
 * Computes apply by passing its argument, cast to NavigationType, to the static
 * Root.extendBackHandlingLambda32 and returning the result.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.navigation.NavigationType;
import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class RootExtendBackFunction48 implements SingleFunction {
    private static final RootExtendBackFunction48 instance = new RootExtendBackFunction48();

    private RootExtendBackFunction48() {
    }

    /**
     * The object holds no state, so every call returns the same shared instance.
     */
    public static SingleFunction lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object arg0) {
        return Root.extendBackHandlingLambda32((NavigationType) arg0);
    }
}
