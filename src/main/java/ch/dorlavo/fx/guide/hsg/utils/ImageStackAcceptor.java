/*
 * Receives a Group and forwards it to UIHelper._lambda$createImageStack$8 with four values fixed
 * at creation: a boolean flag, a Pane, a StackPane and an ApplicationModel. Every field is final,
 * so one instance can be reused for any number of groups with the same captured settings.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.scene.Group;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

final class ImageStackAcceptor implements SingleAcceptor {

    /**
     * The flag is read on each accept and passed first to the helper; this class does not
     * interpret it.
     */
    private final boolean openTwoPanes;
    private final Pane pane;
    private final StackPane stackPane;
    private final ApplicationModel model;

    private ImageStackAcceptor(boolean openTwoPanes, Pane pane, StackPane stackPane, ApplicationModel model) {
        this.openTwoPanes = openTwoPanes;
        this.pane = pane;
        this.stackPane = stackPane;
        this.model = model;
    }

    public static SingleAcceptor create(boolean openTwoPanes, Pane pane, StackPane stackPane, ApplicationModel model) {
        return new ImageStackAcceptor(openTwoPanes, pane, stackPane, model);
    }

    @Override
    public void accept(Object imageGroup) {
        // Anything other than a Group or null fails this cast with ClassCastException.
        UIHelper._lambda$createImageStack$8(this.openTwoPanes, this.pane, this.stackPane, this.model, (Group) imageGroup);
    }
}
