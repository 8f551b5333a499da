/*
 * Shared Function that maps a DisplayService to its isPhone() result, boxed as Boolean.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import com.gluonhq.charm.down.plugins.DisplayService;

import java.util.function.Function;

final class IsPhoneFunction implements Function {
    private static final IsPhoneFunction instance = new IsPhoneFunction();

    private IsPhoneFunction() {
    }

    public static Function create() {
        return instance;
    }

    @Override
    public Object apply(Object o) {
        // Passing null, or any object that is not a DisplayService, throws at this line.
        return ((DisplayService) o).isPhone();
    }
}
