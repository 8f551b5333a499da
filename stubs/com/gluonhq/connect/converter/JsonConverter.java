/*
 * Stand-in for Gluon Connect's JsonConverter (Gluon Connect is not served); only the members the
 * program calls. It hands the mapping between bean and JSON on to Jackson, and takes and gives
 * javax.json objects as Gluon Connect does.
 */
package com.gluonhq.connect.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

/**
 * Converts between objects of a bean class and JSON objects; the JSON names are the bean's
 * properties (getters and setters). JSON fields the class has no property for are ignored.
 *
 * @param <T> the bean class
 */
public class JsonConverter<T> {

    private static final Logger LOG = Logger.getLogger(JsonConverter.class.getName());

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Class<T> targetClass;

    public JsonConverter(Class<T> targetClass) {
        this.targetClass = targetClass;
    }

    /**
     * @return a new object of the bean class holding the values of the JSON object, or null when
     * they do not fit the class
     */
    public T readFromJson(JsonObject json) {
        try {
            return MAPPER.readValue(json.toString(), targetClass);
        } catch (JsonProcessingException e) {
            LOG.log(Level.SEVERE, "Could not read a " + targetClass.getName() + " from JSON", e);
            return null;
        }
    }

    /**
     * @return the JSON object holding the object's properties, or null when it cannot be written
     */
    public JsonObject writeToJson(T object) {
        try (JsonReader reader = Json.createReader(new StringReader(MAPPER.writeValueAsString(object)))) {
            return reader.readObject();
        } catch (JsonProcessingException e) {
            LOG.log(Level.SEVERE, "Could not write a " + targetClass.getName() + " as JSON", e);
            return null;
        }
    }
}
