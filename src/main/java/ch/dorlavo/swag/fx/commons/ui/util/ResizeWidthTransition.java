package ch.dorlavo.swag.fx.commons.ui.util;

import javafx.animation.Transition;
import javafx.scene.layout.Region;
import javafx.util.Duration;

/**
 * Animates the width of a region from its width at creation to a target width. Min, pref and max
 * width are set together, so the region takes the width even when they were fixed before.
 */
public class ResizeWidthTransition extends Transition {

    private final Region region;
    private final double startWidth;
    private final double targetWidth;

    public ResizeWidthTransition(Duration duration, Region region, double targetWidth) {
        setCycleDuration(duration);
        this.region = region;
        this.startWidth = region.getWidth();
        this.targetWidth = targetWidth;
    }

    @Override
    protected void interpolate(double frac) {
        final double width = startWidth + (targetWidth - startWidth) * frac;
        region.setMinWidth(width);
        region.setPrefWidth(width);
        region.setMaxWidth(width);
    }
}
