/*
 * Holds a button and an AppModel and, on every run, passes both to UIHelper.buttonRunnableAction;
 * the constructor is private, so instances come only from create.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;

import javafx.scene.control.Button;

final class ButtonRunnable implements Runnable {

    private final Button button;
    private final AppModel model;

    private ButtonRunnable(final Button button, final AppModel model) {
        this.button = button;
        this.model = model;
    }

    public static Runnable create(final Button button, final AppModel model) {
        return new ButtonRunnable(button, model);
    }

    @Override
    public void run() {
        UIHelper.buttonRunnableAction(button, model);
    }
}
