package ch.dorlavo.swag.fx.commons.guide;

/**
 * A picture in two sizes. Both are file names relative to the content folder.
 */
public class GuideImage {

    private String full;

    private String thumbnail;

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

}
