/*
 * Runnable that keeps a button and an ApplicationModel and calls UIHelper.modelButtonAction with
 * them on every run. It has the same shape as ButtonRunnable but takes ApplicationModel instead of
 * AppModel.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.model.ApplicationModel;

import javafx.scene.control.Button;

final class ModelButtonRunnable implements Runnable {

    private final Button button;
    private final ApplicationModel model;

    private ModelButtonRunnable(final Button button, final ApplicationModel model) {
        this.button = button;
        this.model = model;
    }

    public static Runnable create(final Button button, final ApplicationModel model) {
        return new ModelButtonRunnable(button, model);
    }

    @Override
    public void run() {
        UIHelper.modelButtonAction(button, model);
    }
}
