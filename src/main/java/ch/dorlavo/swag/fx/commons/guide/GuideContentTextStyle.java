package ch.dorlavo.swag.fx.commons.guide;

/**
 * Text styles of the guide's texts.
 */
public enum GuideContentTextStyle {
    ITALIC,
    BOLD,
    BOLD_ITALIC
}
