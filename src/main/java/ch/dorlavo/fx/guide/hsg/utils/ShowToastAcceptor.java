/*
 * SingleAcceptor bound to one AppModel. It casts each accepted object to Node and passes the model
 * and node to Utils._lambda$showToast$13.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.scene.Node;

final class ShowToastAcceptor implements SingleAcceptor {
    private final AppModel model;

    private ShowToastAcceptor(AppModel appModel) {
        this.model = appModel;
    }

    public static SingleAcceptor create(AppModel appModel) {
        return new ShowToastAcceptor( appModel );
    }

    @Override
    public void accept(Object object) {
        // A new acceptor is needed per model. Objects that are not Nodes throw ClassCastException
        // here.
        Utils._lambda$showToast$13( this.model, (Node) object );
    }
}
