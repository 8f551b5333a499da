/*
 * Lists the colors a text run can name; the JSON gives each color by its constant's exact name.
 */
package ch.dorlavo.swag.fx.commons.guide;

/**
 * Named colors of the guide's texts.
 */
public enum GuideContentTextColor {
    BLACK,
    WHITE,
    GREEN,
    GREEN_HIGHLIGHT,
    GREEN_LIME,
    GREEN_SELECTED,
    BLUE_COMMENT,
    RED_VIDEO,
    ORANGE_CAMPUS,
    GREY_MENU,
    GREY_DARK,
    GREY_LIGHT,
    GREY_MENU_ARROW,
    GREY_MENU_ICON
}
