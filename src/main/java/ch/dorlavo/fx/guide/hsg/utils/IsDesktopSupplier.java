/*
 * Shared Supplier returning Platform.isDesktop() as a boxed Boolean. Unlike IsDesktopFunction, it
 * asks Platform directly and needs no DisplayService.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import com.gluonhq.charm.down.Platform;

import java.util.function.Supplier;

final class IsDesktopSupplier implements Supplier {
    private static final IsDesktopSupplier instance = new IsDesktopSupplier();

    private IsDesktopSupplier() {
    }

    public static Supplier create() {
        return instance;
    }

    @Override
    public Object get() {
        return Platform.isDesktop();
    }
}
