/*
 * Shared, stateless Supplier: each get() call goes to Utils._lambda$adjustPadding$12 and returns
 * whatever that method returns.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import java.util.function.Supplier;

final class AdjustPaddingSupplier implements Supplier {
    /**
     * One instance serves every caller because the class holds no state, so create() never
     * allocates.
     */
    private static final AdjustPaddingSupplier instance = new AdjustPaddingSupplier();

    private AdjustPaddingSupplier() {
    }

    public static Supplier create() {
        return instance;
    }

    @Override
    public Object get() {
        return Utils._lambda$adjustPadding$12();
    }
}
