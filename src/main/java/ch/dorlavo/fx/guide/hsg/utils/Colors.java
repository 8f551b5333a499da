/*
 * Holds shared color constants for dialogs and menu icons, and maps guide content text color keys
 * to JavaFX colors. getColorForGuideContent turns a key into a color and falls back to black.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.guide.GuideContentTextColor;

import java.util.Optional;

import javafx.scene.paint.Color;

public class Colors {

	/**
	 * Eight-digit web hex: the last pair is the alpha channel, so this is partly transparent
	 * black.
	 */
	public static final Color DIALOG_BACKGROUND = Color.web("#000000D0");
    /**
     * Black at 15 percent opacity, much lighter than the dialog background.
     */
    public static final Color DIALOG_OVERLAY = Color.rgb(0,0,0,0.15);
    public static final Color MENU_ICON_GREY = Color.web("#a0a0a0");

    public static Color getColorForGuideContent(GuideContentTextColor colorKey) {
        // A null key skips the switch, which would throw on a null enum, so the result stays
        // black; any key without a case also stays black.
        Optional<GuideContentTextColor> key = Optional.ofNullable(colorKey);
        Color color = Color.BLACK;
        if (key.isPresent()) {
            switch (colorKey) {
                case BLACK:
                    color = Color.BLACK;
                    break;
                case WHITE:
                    color = Color.WHITE;
                    break;
                case GREEN:
                    color = Color.web("#068136");
                    break;
                // GREEN_HIGHLIGHT and GREEN_SELECTED map to the same color.
                case GREEN_HIGHLIGHT:
                    color = Color.web("#20ac4e");
                    break;
                case GREEN_LIME:
                    color = Color.web("#96bf31");
                    break;
                case GREEN_SELECTED:
                    color = Color.web("#20ac4e");
                    break;
                case BLUE_COMMENT:
                    color = Color.web("#0c5ea7");
                    break;
                case RED_VIDEO:
                    color = Color.web("#e33521");
                    break;
                case ORANGE_CAMPUS:
                    color = Color.web("#f19124");
                    break;
                case GREY_MENU:
                    color = Color.web("#b0b0b0");
                    break;
                case GREY_DARK:
                    color = Color.web("#a7a7a7");
                    break;
                case GREY_LIGHT:
                    color = Color.web("#aaaaaa");
                    break;
                case GREY_MENU_ARROW:
                    color = Color.web("#282828");
                    break;
                // Same value as MENU_ICON_GREY.
                case GREY_MENU_ICON:
                    color = Color.web("#a0a0a0");
                   break;
            }
        }
        return color;
    }
}
