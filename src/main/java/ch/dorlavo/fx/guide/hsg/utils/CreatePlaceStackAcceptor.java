/*
 * Bundles an AppModel, a GuidePlace, a StackPane, a VBox, a list and a further SingleAcceptor,
 * then forwards each accepted ImageView with them to UIHelper._lambda$createPlaceStack$11. The
 * captured acceptor is handed on as a plain argument and is never invoked here.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import java.util.List;

import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

final class CreatePlaceStackAcceptor implements SingleAcceptor {

    private final AppModel model;

    private final GuidePlace place;

    private final StackPane pane;

    private final VBox box;

    private final List list;

    /**
     * Passed through unchanged to UIHelper; this class never calls it directly.
     */
    private final SingleAcceptor acceptor;

    private CreatePlaceStackAcceptor(AppModel model, GuidePlace place, StackPane pane, VBox box, List list, SingleAcceptor acceptor) {

        this.model = model;
        this.place = place;
        this.pane = pane;
        this.box = box;
        this.list = list;
        this.acceptor = acceptor;
    }

    public static SingleAcceptor lambdaFactory$(AppModel model, GuidePlace place, StackPane pane, VBox box, List list, SingleAcceptor acceptor) {

        return new CreatePlaceStackAcceptor(model, place, pane, box, list, acceptor);
    }

    @Override
    public void accept(final Object imageView) {

        // Non-ImageView input throws ClassCastException before UIHelper is reached.
        UIHelper._lambda$createPlaceStack$11(this.model, this.place, this.pane, this.box, this.list, this.acceptor, (ImageView)imageView);
    }
}
