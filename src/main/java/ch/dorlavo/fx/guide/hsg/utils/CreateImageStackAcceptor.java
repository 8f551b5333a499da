/*
 * Holds six values captured when lambdaFactory$ runs and passes them, followed by the ImageView,
 * to UIHelper._lambda$createImageStack$10 for each image view it accepts. The acceptor keeps no
 * other state, so repeated calls reuse the same pane, model, page, stack pane and list.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import java.util.List;

import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

final class CreateImageStackAcceptor implements SingleAcceptor {

    private final boolean flag;

    private final Pane pane;

    private final ApplicationModel model;

    private final IGuidePage page;

    private final StackPane stackPane;

    /**
     * The raw List is stored by reference without a copy, so changes made to it elsewhere are
     * visible at the next call.
     */
    private final List list;

    private CreateImageStackAcceptor(boolean flag, Pane pane, ApplicationModel model, IGuidePage page, StackPane stackPane, List list) {

        this.flag = flag;
        this.pane = pane;
        this.model = model;
        this.page = page;
        this.stackPane = stackPane;
        this.list = list;
    }

    public static SingleAcceptor lambdaFactory$(boolean flag, Pane pane, ApplicationModel model, IGuidePage page, StackPane stackPane, List list) {

        return new CreateImageStackAcceptor(flag, pane, model, page, stackPane, list);
    }

    @Override
    public void accept(final Object imageView) {

        // Passes the captured values in constructor order with the image view last, and a
        // non-ImageView argument throws ClassCastException first.
        UIHelper._lambda$createImageStack$10(this.flag, this.pane, this.model, this.page, this.stackPane, this.list, (ImageView)imageView);
    }
}
