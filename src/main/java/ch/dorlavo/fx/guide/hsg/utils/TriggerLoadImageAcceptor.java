/*
 * Accepts an ImageView and hands it to UIHelper._lambda$triggerLoadImage$51, together with an
 * OrientationService, a SwipePanePlaceholder, a StackPane and a Pane. All four values are captured
 * once by lambdaFactory$ and kept for the life of the acceptor, so repeated calls reuse the same
 * service and containers.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import com.gluonhq.charm.down.plugins.OrientationService;

import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

final class TriggerLoadImageAcceptor implements SingleAcceptor {

    /**
     * Stored as given and passed on, but never queried by this class.
     */
    private final OrientationService service;

    private final SwipePanePlaceholder placeholder;

    private final StackPane stackPane;

    private final Pane pane;

    private TriggerLoadImageAcceptor(OrientationService service, SwipePanePlaceholder placeholder, StackPane stackPane, Pane pane) {

        this.service = service;
        this.placeholder = placeholder;
        this.stackPane = stackPane;
        this.pane = pane;
    }

    public static SingleAcceptor lambdaFactory$(OrientationService service, SwipePanePlaceholder placeholder, StackPane stackPane, Pane pane) {

        return new TriggerLoadImageAcceptor(service, placeholder, stackPane, pane);
    }

    @Override
    public void accept(final Object ime) {

        // The argument must be an ImageView or null, since any other type throws
        // ClassCastException.
        UIHelper._lambda$triggerLoadImage$51(this.service, this.placeholder, this.stackPane, this.pane, (ImageView)ime);
    }
}
