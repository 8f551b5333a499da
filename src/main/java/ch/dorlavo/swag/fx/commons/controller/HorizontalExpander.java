/*
 * Animates a region so it widens over its registered left and right neighbour regions, and later
 * shrinks back to reveal them. expand(true) fades the neighbours out, takes them out of layout,
 * then slides the region left while growing it to the combined width. expand(false) runs the
 * reverse: shrink and slide back, restore the neighbours, then fade them in. The first expand
 * records the region's width constraints, and reset puts them back.
 */
package ch.dorlavo.swag.fx.commons.controller;

import ch.dorlavo.swag.fx.commons.ui.util.ResizeWidthTransition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.animation.FadeTransition;
import javafx.animation.ParallelTransition;
import javafx.animation.Transition;
import javafx.animation.TranslateTransition;
import javafx.scene.layout.Region;
import javafx.util.Duration;

public class HorizontalExpander {

    private final Region resizeNode;
    /**
     * Gap counted once between each pair of neighbours when summing widths; it is also subtracted
     * from layoutX when showing.
     */
    private final Double spacing;

    private List<Region> leftRegions = new ArrayList<>();
    private List<Region> rightRegions = new ArrayList<>();

    private Duration duration = Duration.millis(100);

    /**
     * Null means no width has been captured yet; expand fills these on its first call and reset
     * clears this one so the next expand captures again.
     */
    private Double originalWidth = null;
    private Double originalMinWidth = null;
    private Double originalPrefWidth = null;
    private Double originalMaxWidth = null;

    public HorizontalExpander(Region resizeNode) {
        this(resizeNode, 0d);
    }

    public HorizontalExpander(Region resizeNode, Double spacing) {
        this.resizeNode = resizeNode;
        this.spacing = spacing;
    }

    /**
     * Null or empty input is ignored; adding the same region twice keeps it twice, so its width is
     * counted twice.
     */
    public void addLeftNode(Region... regions) {
        if(regions == null || regions.length == 0) return;
        Collections.addAll(leftRegions, regions);
    }

    public void addRightNode(Region... regions) {
        if(regions == null || regions.length == 0) return;
        Collections.addAll(rightRegions, regions);
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        // Null falls back to the 100 ms default; each expand builds new transitions, so a change
        // takes effect on the next expand.
        if(duration == null) duration = Duration.millis(100);
        this.duration = duration;
    }

    public void reset() {
        originalWidth = null;

        // Constraints are restored only if an expand captured them; the stored values are kept, so
        // a later reset restores them again.
        if(originalMinWidth != null) resizeNode.setMinWidth(originalMinWidth);
        if(originalPrefWidth != null) resizeNode.setPrefWidth(originalPrefWidth);
        if(originalMaxWidth != null) resizeNode.setMaxWidth(originalMaxWidth);
    }

    public void expand(boolean show) {
        /* Get original width */
        if(originalWidth == null) {
            originalWidth = resizeNode.getWidth();
            originalMinWidth = resizeNode.getMinWidth();
            originalPrefWidth = resizeNode.getPrefWidth();
            originalMaxWidth = resizeNode.getMaxWidth();

            // Pinning min, max and pref to the measured width stops the parent's layout from
            // resizing the region on its own while it is animated.
            resizeNode.setMinWidth(originalWidth);
            resizeNode.setMaxWidth(originalWidth);
            resizeNode.setPrefWidth(originalWidth);
        }

        /* INIT: Hide all elements, then start animation if expand / show */
        if (show) {
            disable(true);
            resizeNode.setTranslateX(resizeNode.getLayoutX() - spacing);
        }

        final Transition parallelFading = buildParallelFading(show);
        final Transition parallelResizing = buildParallelResizing(show);

        // On show the fade ends before resizing, so the neighbours are invisible before the region
        // grows over them; on hide the region shrinks first and the fade-in runs after they are
        // restored.
        if (show) {
            parallelFading.setOnFinished(event -> parallelResizing.playFromStart());
            parallelFading.playFromStart();
        } else {
            parallelResizing.setOnFinished(event -> parallelFading.playFromStart());
            parallelResizing.playFromStart();
        }
    }

    private void disable(boolean disable) {
        for (Region region : leftRegions) {
            region.setDisable(disable);
            // Unmanaged regions are skipped by the parent's layout, so they stop taking space
            // while hidden.
            region.setManaged(!disable);
        }

        for (Region region : rightRegions) {
            region.setDisable(disable);
            region.setManaged(!disable);
        }
    }

    private Transition buildParallelFading(boolean show) {
        final ParallelTransition parallel = new ParallelTransition();
        parallel.setAutoReverse(false);
        parallel.setCycleCount(1);

        for (Region region : leftRegions) parallel.getChildren().add(buildFade(region, show));
        for (Region region : rightRegions) parallel.getChildren().add(buildFade(region, show));

        return parallel;
    }


    private Transition buildFade(Region region, boolean show) {
        final FadeTransition fade = new FadeTransition(duration, region);
        // Showing fades the neighbours from opaque to transparent; hiding fades them back in.
        fade.setFromValue(show ? 1.0 : 0.0);
        fade.setToValue(show ? 0.0 : 1.0);
        return fade;
    }

    private Transition buildParallelResizing(boolean show) {

        final TranslateTransition translate = new TranslateTransition(duration, resizeNode);
        translate.setAutoReverse(false);
        translate.setCycleCount(1);

        if(show) {
            double totalWidth;
            if(leftRegions.size() > 0) {
                totalWidth = 0;
                for (Region region : leftRegions) totalWidth += region.getWidth();
                // Example: left regions 40 and 60 wide with spacing 5 move the region by -(100 +
                // 5) = -105.
                translate.setByX(-totalWidth - (spacing * (leftRegions.size() - 1)));
            }
        } else {
            double totalWidth;
            if(leftRegions.size() > 0) {
                totalWidth = 0;
                for (Region region : leftRegions) totalWidth += region.getWidth();
                translate.setByX(totalWidth + (spacing * (leftRegions.size() - 1)));
            }
            
            // Clears the translation and makes the neighbours enabled and managed again before the
            // fade-in starts.
            translate.setOnFinished(event -> {
                resizeNode.setTranslateX(0);
                disable(false);
            });
        }

        // The captured width keeps repeated expands from building on an already enlarged width.
        double nodeWidth = originalWidth == null ? resizeNode.getWidth() : originalWidth;

        double totalWidth = nodeWidth;
        for (Region region : leftRegions) totalWidth += region.getWidth();
        for (Region region : rightRegions) totalWidth += region.getWidth();

        // Example: region 100, one left 40, one right 60, spacing 5 gives one spacing and a target
        // of 205; with no neighbours -1 is clamped to 0 and the target is the region's own width.
        int spacings = leftRegions.size() + rightRegions.size() - 1;
        spacings = spacings < 0 ? 0 : spacings;

        totalWidth += spacing * spacings;

        final ResizeWidthTransition width = new ResizeWidthTransition(duration, resizeNode, show ? totalWidth : nodeWidth);
        width.setAutoReverse(false);
        width.setCycleCount(1);

        // Translation and width run together, so the region's left edge moves while it grows or
        // shrinks.
        final ParallelTransition parallel = new ParallelTransition(translate, width);
        parallel.setAutoReverse(false);
        parallel.setCycleCount(1);

        return parallel;
    }

}
