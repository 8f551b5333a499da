package ch.dorlavo.swag.fx.commons.guide;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One element of a content list: a run of formatted text or a reference. The JSON names the kind
 * in "type" ("text" or "reference"); an element without a type is text.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", defaultImpl = GuideContentText.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = GuideContentText.class, name = "text"),
        @JsonSubTypes.Type(value = GuideContentReference.class, name = "reference")
})
public abstract class GuideContent {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
