/*
 * Callable bound to a Region and a double. Each call returns the result of
 * Utils._lambda$createDoubleBinding$11 for those two values, recomputing on every call.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import java.util.concurrent.Callable;

import javafx.scene.layout.Region;

final class RegionBindingCallable implements Callable {
    private final Region region;
    private final double size;

    private RegionBindingCallable(Region region, double size) {
        this.region = region;
        this.size = size;
    }

    public static Callable create(Region region, double size) {
        return new RegionBindingCallable( region, size );
    }

    @Override
    public Object call() {
        try {
            // The same region and size are used on every call, since both fields are final.
            return Utils._lambda$createDoubleBinding$11( this.region, this.size );
        } catch (Throwable e) {
            // Any Throwable from the Utils method, checked or not, leaves call() as is without
            // wrapping. The throw keyword only marks this branch as ending, because rethrow never
            // returns.
            throw rethrow( e );
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable propagates
        // with its own type and stack trace.
        throw (T) thrown;
    }
}
