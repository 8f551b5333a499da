package ch.dorlavo.swag.fx.commons.config;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * This is a generic wrapper class for saving json serializable values.
 * It can be seen as a simple container class.
 * @param <T> The type of the value, make sure you implement a serializable
 * interface.
 */
public class JsonValueWrapper<T> {

    /**
     * KeyValue.getGenericValue returns this object as is for JSON-typed entries.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
