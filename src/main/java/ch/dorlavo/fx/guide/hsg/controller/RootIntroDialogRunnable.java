/*
 * Captures a Root and a SimpleDialog at creation, and each run passes both unchanged to
 * Root.showIntroDialogLambda50.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;

final class RootIntroDialogRunnable implements Runnable {
    private final Root root;
    /**
     * Fixed at construction, so repeated runs always act on the same dialog object.
     */
    private final SimpleDialog dialog;

    private RootIntroDialogRunnable(Root root, SimpleDialog dialog) {
        this.root = root;
        this.dialog = dialog;
    }

    public static Runnable lambdaFactory$(Root root, SimpleDialog dialog) {
        return new RootIntroDialogRunnable(root, dialog);
    }

    @Override
    public void run() {
        Root.showIntroDialogLambda50(root, dialog);
    }
}
