package ch.dorlavo.swag.fx.commons.guide;

/**
 * A highlight points to a page, an object or an artist; the first id that is set counts.
 */
public class GuideHighlight {

    private String pageId;

    private String objectId;

    private String artistId;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

}
