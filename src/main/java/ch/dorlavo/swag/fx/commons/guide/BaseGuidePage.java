/*
 * Holds the id, texts, picture, content and media lists that GuidePage and GuideObjectPage share,
 * and answers IGuidePage's getters from these fields. Each getter returns the stored object
 * itself, not a copy, so a caller that adds to a returned list changes the page. The setters
 * assign without checks, so a list passed to a setter replaces the empty default list.
 */
package ch.dorlavo.swag.fx.commons.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields shared by every kind of guide page. Lists are never null unless the JSON sets them to
 * null.
 */
public abstract class BaseGuidePage implements IGuidePage {

    private String id;

    private String title;

    private String subtitle;

    private GuideImage image;

    /**
     * Runs of text and references in the order they appear; each element is a GuideContentText or
     * a GuideContentReference, chosen by its JSON type.
     */
    private List<GuideContent> content = new ArrayList<>();

    private List<String> subs = new ArrayList<>();

    private List<GuideMedia> audio = new ArrayList<>();

    private List<GuideMedia> video = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public GuideImage getImage() {
        return image;
    }

    public void setImage(GuideImage image) {
        this.image = image;
    }

    @Override
    public List<GuideContent> getContent() {
        return content;
    }

    public void setContent(List<GuideContent> content) {
        this.content = content;
    }

    @Override
    public List<String> getSubs() {
        return subs;
    }

    public void setSubs(List<String> subs) {
        this.subs = subs;
    }

    @Override
    public List<GuideMedia> getAudio() {
        return audio;
    }

    public void setAudio(List<GuideMedia> audio) {
        this.audio = audio;
    }

    @Override
    public List<GuideMedia> getVideo() {
        return video;
    }

    public void setVideo(List<GuideMedia> video) {
        this.video = video;
    }

}
