package ch.dorlavo.swag.fx.commons.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * Points to an object by its id, e.g. a stop of a tour or an object at a place, with a text
 * for that stop.
 */
public class GuideObjectReference {

    private String idRef;

    private List<GuideContent> description = new ArrayList<>();

    public String getIdRef() {
        return idRef;
    }

    public void setIdRef(String idRef) {
        this.idRef = idRef;
    }

    public List<GuideContent> getDescription() {
        return description;
    }

    public void setDescription(List<GuideContent> description) {
        this.description = description;
    }

}
