/*
 * Consumes a Charm Down LifecycleService and forwards it, with the bound Root, to
 * Root.disposeLambda24.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import com.gluonhq.charm.down.plugins.LifecycleService;

import java.util.function.Consumer;

final class RootLifecycleDisposer implements Consumer {
    private final Root root;

    private RootLifecycleDisposer(Root root) {
        this.root = root;
    }

    public static Consumer lambdaFactory$(Root root) {
        return new RootLifecycleDisposer(root);
    }

    @Override
    public void accept(Object arg0) {
        // A non-LifecycleService argument throws ClassCastException, while null passes through.
        Root.disposeLambda24(root, (LifecycleService) arg0);
    }
}
