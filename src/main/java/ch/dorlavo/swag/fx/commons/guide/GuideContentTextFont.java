package ch.dorlavo.swag.fx.commons.guide;

/**
 * Font families of the guide's texts.
 */
public enum GuideContentTextFont {
    NORMAL,
    SERIF,
    SANS_SERIF
}
