/*
 * Takes an ImageView and hands it to UIHelper._lambda$addImageView$32, along with a boolean flag,
 * a GuideObjectReference, a DoubleBinding and a StackPane stored by create. The binding object
 * itself is passed rather than its current value, so the helper sees whatever the binding computes
 * when it runs.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.guide.GuideObjectReference;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.beans.binding.DoubleBinding;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;

final class ImageViewAcceptor implements SingleAcceptor {

    private final boolean openTwoPanes;
    private final GuideObjectReference reference;
    private final DoubleBinding binding;
    private final StackPane group;

    private ImageViewAcceptor(boolean openTwoPanes, GuideObjectReference reference, DoubleBinding binding, StackPane group) {
        this.openTwoPanes = openTwoPanes;
        this.reference = reference;
        this.binding = binding;
        this.group = group;
    }

    public static SingleAcceptor create(boolean openTwoPanes, GuideObjectReference reference, DoubleBinding binding, StackPane group) {
        return new ImageViewAcceptor(openTwoPanes, reference, binding, group);
    }

    @Override
    public void accept(Object imageView) {
        // The ImageView goes last. An object of any other type throws ClassCastException at this
        // cast.
        UIHelper._lambda$addImageView$32(this.openTwoPanes, this.reference, this.binding, this.group, (ImageView) imageView);
    }
}
