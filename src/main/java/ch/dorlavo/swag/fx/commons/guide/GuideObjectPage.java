package ch.dorlavo.swag.fx.commons.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * An object (work of art) of the guide. Its subs and similar entries are object ids.
 */
public class GuideObjectPage extends BaseGuidePage {

    private String artistId;

    private List<String> tags = new ArrayList<>();

    private List<String> similar = new ArrayList<>();

    private List<String> beacons = new ArrayList<>();

    /**
     * Object pages read the opening without a null check, so an object without opening hours
     * has an empty one.
     */
    private GuideOpening opening = new GuideOpening();

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getSimilar() {
        return similar;
    }

    public void setSimilar(List<String> similar) {
        this.similar = similar;
    }

    /**
     * Beacons near the object, each written as "uuid:major:minor".
     */
    public List<String> getBeacons() {
        return beacons;
    }

    public void setBeacons(List<String> beacons) {
        this.beacons = beacons;
    }

    public GuideOpening getOpening() {
        return opening;
    }

    public void setOpening(GuideOpening opening) {
        this.opening = opening;
    }

}
