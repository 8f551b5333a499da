/*
 * Each run calls Root.reInitUiOnOrientationChangeLambda46 with the Root bound at creation.
 */
package ch.dorlavo.fx.guide.hsg.controller;

final class RootReInitUiRunnable implements Runnable {
    private final Root root;

    private RootReInitUiRunnable(Root root) {
        this.root = root;
    }

    public static Runnable lambdaFactory$(Root root) {
        return new RootReInitUiRunnable(root);
    }

    @Override
    public void run() {
        Root.reInitUiOnOrientationChangeLambda46(root);
    }
}
