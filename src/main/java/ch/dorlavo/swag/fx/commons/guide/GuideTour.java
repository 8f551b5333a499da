/*
 * Holds a tour as read from the guide JSON: its id, title, subtitle, picture, introduction and
 * stops. Each stop is a GuideObjectReference that names an object by id and carries its own text
 * for that stop. Both lists start empty, and the getters return the stored objects themselves.
 */
package ch.dorlavo.swag.fx.commons.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * A tour: an introduction and its stops, in the order they are visited.
 */
public class GuideTour {

    private String id;

    private String title;

    private String subtitle;

    private GuideImage image;

    private List<GuideContent> description = new ArrayList<>();

    /**
     * Stops in visiting order; each idRef is an object id, and Guide.getObject returns null for an
     * id the guide does not contain.
     */
    private List<GuideObjectReference> objects = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public GuideImage getImage() {
        return image;
    }

    public void setImage(GuideImage image) {
        this.image = image;
    }

    public List<GuideContent> getDescription() {
        return description;
    }

    public void setDescription(List<GuideContent> description) {
        this.description = description;
    }

    public List<GuideObjectReference> getObjects() {
        return objects;
    }

    public void setObjects(List<GuideObjectReference> objects) {
        this.objects = objects;
    }

}
