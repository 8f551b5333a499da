/*
 * Consumes a Charm Down OrientationService and forwards it, with the bound Root, to
 * Root.disposeLambda25.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import com.gluonhq.charm.down.plugins.OrientationService;

import java.util.function.Consumer;

final class RootOrientationDisposer implements Consumer {
    private final Root root;

    private RootOrientationDisposer(Root root) {
        this.root = root;
    }

    public static Consumer lambdaFactory$(Root root) {
        return new RootOrientationDisposer(root);
    }

    @Override
    public void accept(Object arg0) {
        // A non-OrientationService argument throws ClassCastException, while null passes through.
        Root.disposeLambda25(root, (OrientationService) arg0);
    }
}
