package ch.dorlavo.swag.fx.commons.guide;

/**
 * A text that links somewhere: ref is an "app://type:id" reference or a web address.
 */
public class GuideContentReference extends GuideContent {

    private String ref;

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

}
