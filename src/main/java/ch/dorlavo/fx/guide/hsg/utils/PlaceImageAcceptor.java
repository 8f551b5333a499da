/*
 * Receives an ImageView and forwards it, last, to UIHelper._lambda$createPlaceGesturePane$27,
 * along with seven values captured at creation. Those values are two panes, an AppModel, a
 * GuidePlace, a zoomable flag, a List and a SingleAcceptor. It carries the most context of the
 * createPlaceGesturePane routing classes here, yet does no work of its own beyond the cast.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.gesture.GesturePane;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import java.util.List;

import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;

final class PlaceImageAcceptor implements SingleAcceptor {

    private final StackPane pane;
    private final GesturePane gesturePane;
    private final AppModel model;
    private final GuidePlace place;
    /**
     * The flag is passed straight through; this class does not branch on it.
     */
    private final boolean zoomable;
    /**
     * The reference given to create is stored without copying, so later changes to that list are
     * visible when the helper runs.
     */
    private final List items;
    private final SingleAcceptor acceptor;

    private PlaceImageAcceptor(StackPane pane, GesturePane gesturePane, AppModel model, GuidePlace place, boolean zoomable, List items, SingleAcceptor acceptor) {
        this.pane = pane;
        this.gesturePane = gesturePane;
        this.model = model;
        this.place = place;
        this.zoomable = zoomable;
        this.items = items;
        this.acceptor = acceptor;
    }

    public static SingleAcceptor create(StackPane pane, GesturePane gesturePane, AppModel model, GuidePlace place, boolean zoomable, List items, SingleAcceptor acceptor) {
        return new PlaceImageAcceptor(pane, gesturePane, model, place, zoomable, items, acceptor);
    }

    @Override
    public void accept(Object imageView) {
        // Null passes this cast; any other non-ImageView value throws ClassCastException.
        UIHelper._lambda$createPlaceGesturePane$27(this.pane, this.gesturePane, this.model, this.place, this.zoomable, this.items, this.acceptor, (ImageView) imageView);
    }
}
