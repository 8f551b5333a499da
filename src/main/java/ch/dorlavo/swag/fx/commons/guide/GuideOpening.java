package ch.dorlavo.swag.fx.commons.guide;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javafx.util.Pair;

/**
 * Opening hours. The value is read from the guide, e.g. "[1-5]08:00-18:00 [6]10:00-16:00"; the
 * mapping from day (1 = Monday to 7 = Sunday) to the times of that day is filled in after
 * loading and is not part of the JSON.
 */
public class GuideOpening {

    private String value;

    private final Map<Integer, Pair<Date, Date>> mapping = new TreeMap<>();

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @JsonIgnore
    public Map<Integer, Pair<Date, Date>> getMapping() {
        return mapping;
    }

}
