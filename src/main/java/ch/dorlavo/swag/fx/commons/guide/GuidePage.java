package ch.dorlavo.swag.fx.commons.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * A text page of the guide. Besides its sub pages it can point to objects and artists.
 */
public class GuidePage extends BaseGuidePage {

    private List<String> objects = new ArrayList<>();

    private List<String> artists = new ArrayList<>();

    /**
     * Ids of the objects shown on this page.
     */
    public List<String> getObjects() {
        return objects;
    }

    public void setObjects(List<String> objects) {
        this.objects = objects;
    }

    /**
     * Ids of the artists shown on this page.
     */
    public List<String> getArtists() {
        return artists;
    }

    public void setArtists(List<String> artists) {
        this.artists = artists;
    }

}
