package ch.dorlavo.swag.fx.commons.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * A place. Places without a parent id are the top-level places; the subs are ids of places,
 * the objects are references to the objects at this place. The icon's full picture is the
 * place's picture, its thumbnail is shown in lists.
 */
public class GuidePlace {

    private String id;

    private String parentId;

    private String title;

    private String subtitle;

    private GuideImage icon;

    private List<String> subs = new ArrayList<>();

    private List<GuideObjectReference> objects = new ArrayList<>();

    /**
     * May be null when the place has no opening hours.
     */
    private GuideOpening opening;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public GuideImage getIcon() {
        return icon;
    }

    public void setIcon(GuideImage icon) {
        this.icon = icon;
    }

    public List<String> getSubs() {
        return subs;
    }

    public void setSubs(List<String> subs) {
        this.subs = subs;
    }

    public List<GuideObjectReference> getObjects() {
        return objects;
    }

    public void setObjects(List<GuideObjectReference> objects) {
        this.objects = objects;
    }

    public GuideOpening getOpening() {
        return opening;
    }

    public void setOpening(GuideOpening opening) {
        this.opening = opening;
    }

}
