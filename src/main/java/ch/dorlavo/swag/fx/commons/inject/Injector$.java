/*
 * Static helpers wrapping a given Injector's possibly null getInstance result in an Optional, with
 * raw types rather than generics.
 */
package ch.dorlavo.swag.fx.commons.inject;

import java.util.Optional;

public class Injector$ {
    public static Optional get(Injector injector, Class clazz) {
        return Optional.ofNullable(injector.getInstance(clazz));
    }

    public static Optional get(Injector injector, Class clazz, Object... args) {
        return Optional.ofNullable(injector.getInstance(clazz, args));
    }
}
