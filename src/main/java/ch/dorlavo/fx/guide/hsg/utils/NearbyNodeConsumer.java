/*
 * Stateless Consumer that casts each item to Node and hands it to UIHelper.nearbyNodeAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import java.util.function.Consumer;

import javafx.scene.Node;

final class NearbyNodeConsumer implements Consumer {

    /**
     * The class has no fields, so one shared instance serves every caller, and create returns this
     * same object each time.
     */
    private static final NearbyNodeConsumer instance = new NearbyNodeConsumer();

    private NearbyNodeConsumer() {}

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(final Object obj) {
        UIHelper.nearbyNodeAction((Node) obj);
    }
}
