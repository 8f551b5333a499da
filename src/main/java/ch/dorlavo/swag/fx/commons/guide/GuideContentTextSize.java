package ch.dorlavo.swag.fx.commons.guide;

/**
 * Text sizes of the guide's texts.
 */
public enum GuideContentTextSize {
    SMALL,
    DEFAULT,
    LARGE,
    XLARGE
}
