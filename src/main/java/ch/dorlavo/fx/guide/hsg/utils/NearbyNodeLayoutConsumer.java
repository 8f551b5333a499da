/*
 * Stateless Consumer that casts each item to Node and hands it to UIHelper.nearbyNodeLayoutAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import java.util.function.Consumer;

import javafx.scene.Node;

final class NearbyNodeLayoutConsumer implements Consumer {

    /**
     * The class holds no state, so a single shared instance is enough, and create returns it on
     * every call.
     */
    private static final NearbyNodeLayoutConsumer instance = new NearbyNodeLayoutConsumer();

    private NearbyNodeLayoutConsumer() {}

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(final Object obj) {
        UIHelper.nearbyNodeLayoutAction((Node) obj);
    }
}
