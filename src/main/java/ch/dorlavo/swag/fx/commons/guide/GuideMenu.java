package ch.dorlavo.swag.fx.commons.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the menu. The link is either the name of a fixed page (e.g. "HOME"), an
 * "app://type:id" reference or a web address. An entry with subs opens a sub menu; its subs are
 * menu ids.
 */
public class GuideMenu {

    private String id;

    private String parentId;

    private String title;

    private String link;

    private List<String> subs = new ArrayList<>();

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getSubs() {
        return subs;
    }

    public void setSubs(List<String> subs) {
        this.subs = subs;
    }

}
