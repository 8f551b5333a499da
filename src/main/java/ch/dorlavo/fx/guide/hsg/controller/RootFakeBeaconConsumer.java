/*
 * Passes each consumed value, cast to UIComponent, to Root.showFakeBeaconNearbyLambda48 together
 * with the Root bound at creation.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;

import java.util.function.Consumer;

final class RootFakeBeaconConsumer implements Consumer {
    private final Root root;

    private RootFakeBeaconConsumer(Root root) {
        this.root = root;
    }

    public static Consumer lambdaFactory$(Root root) {
        return new RootFakeBeaconConsumer(root);
    }

    @Override
    public void accept(Object arg0) {
        // Any argument that is not a UIComponent throws ClassCastException here.
        Root.showFakeBeaconNearbyLambda48(root, (UIComponent) arg0);
    }
}
