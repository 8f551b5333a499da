package ch.dorlavo.swag.fx.commons.guide;

/**
 * A web address that the guide names by id, e.g. "link-opening".
 */
public class GuideWebLink {

    private String id;

    private String ref;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

}
