package ch.dorlavo.swag.fx.commons.guide;

import java.util.List;

/**
 * A page of the guide that is shown with title, image and content: a plain page, an object or an
 * artist.
 */
public interface IGuidePage {

    String getId();

    String getTitle();

    String getSubtitle();

    /**
     * May be null when the page has no picture.
     */
    GuideImage getImage();

    List<GuideContent> getContent();

    /**
     * Ids of the sub pages: page ids for a page, object ids for an object.
     */
    List<String> getSubs();

    List<GuideMedia> getAudio();

    List<GuideMedia> getVideo();

}
