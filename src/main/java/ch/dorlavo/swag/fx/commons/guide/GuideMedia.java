package ch.dorlavo.swag.fx.commons.guide;

/**
 * An audio or video entry of a page.
 */
public class GuideMedia {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
