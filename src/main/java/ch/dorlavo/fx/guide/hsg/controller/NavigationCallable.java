/*
 * Exposes Root.handleNavigationChanges57 for one bound Root as a Callable whose call returns that
 * method's result.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import java.util.concurrent.Callable;

final class NavigationCallable implements Callable {
    private final Root root;

    private NavigationCallable(Root root) {
        this.root = root;
    }

    public static Callable lambdaFactory$(Root root) {
        return new NavigationCallable(root);
    }

    @Override
    public Object call() {
        try {
            return Root.handleNavigationChanges57(root);
        } catch (Throwable undeclared) {
            // Any throwable from the handler, checked or not, leaves call as the same object,
            // neither wrapped nor declared, because the erased cast in rethrow does nothing at
            // runtime.
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
