/*
 * Adds size, font, style and color to the text held by GuideContent. The JSON reader builds this
 * kind for a content element whose type is "text" or missing.
 */
package ch.dorlavo.swag.fx.commons.guide;

/**
 * A run of text. Size, font, style and color may each be null, which keeps the default.
 */
public class GuideContentText extends GuideContent {

    private GuideContentTextSize size;

    private GuideContentTextFont font;

    /**
     * Only one style can be set, so bold and italic together need the single BOLD_ITALIC value.
     */
    private GuideContentTextStyle style;

    private GuideContentTextColor color;

    public GuideContentTextSize getSize() {
        return size;
    }

    public void setSize(GuideContentTextSize size) {
        this.size = size;
    }

    public GuideContentTextFont getFont() {
        return font;
    }

    public void setFont(GuideContentTextFont font) {
        this.font = font;
    }

    public GuideContentTextStyle getStyle() {
        return style;
    }

    public void setStyle(GuideContentTextStyle style) {
        this.style = style;
    }

    public GuideContentTextColor getColor() {
        return color;
    }

    public void setColor(GuideContentTextColor color) {
        this.color = color;
    }

}
