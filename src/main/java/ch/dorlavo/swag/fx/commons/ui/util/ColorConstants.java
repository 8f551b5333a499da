package ch.dorlavo.swag.fx.commons.ui.util;

import javafx.scene.paint.Color;

/**
 * The colours the framework's controls paint with.
 */
public final class ColorConstants {

    public static final Color TRANSPARENT = Color.TRANSPARENT;
    public static final Color WHITE = Color.WHITE;
    /**
     * The red of icons and logo segments.
     */
    public static final Color ICON_RED = Color.web("#e33521");
    /**
     * The red of an active control, e.g. a playing audio player.
     */
    public static final Color BG_RED = Color.web("#c4261a");
    /**
     * The dark grey of icons in their normal state.
     */
    public static final Color ANTHRAZIT = Color.web("#282828");

    private ColorConstants() {
    }
}
