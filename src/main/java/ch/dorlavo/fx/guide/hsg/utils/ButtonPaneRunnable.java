/*
 * Bundles a button, an AppModel, a pane, an int index and a stack pane into a Runnable. Its run
 * passes all five to UIHelper.buttonPaneRunnableAction, unchanged and in constructor order. The
 * values are fixed when create runs, so every run acts on the same objects. The constructor is
 * private, so create is the only way to build one from outside.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;

import javafx.scene.control.Button;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

final class ButtonPaneRunnable implements Runnable {

    private final Button button;
    private final AppModel model;
    private final Pane pane;
    /**
     * Stored as given; no range check is made here.
     */
    private final int index;
    private final StackPane stackPane;

    private ButtonPaneRunnable(final Button button,
                               final AppModel model,
                               final Pane pane,
                               final int index,
                               final StackPane stackPane) {
        this.button = button;
        this.model = model;
        this.pane = pane;
        this.index = index;
        this.stackPane = stackPane;
    }

    public static Runnable create(final Button button,
                                  final AppModel model,
                                  final Pane pane,
                                  final int index,
                                  final StackPane stackPane) {
        return new ButtonPaneRunnable(button, model, pane, index, stackPane);
    }

    @Override
    public void run() {
        UIHelper.buttonPaneRunnableAction(button, model, pane, index, stackPane);
    }
}
