package ch.dorlavo.swag.fx.commons.config;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * This class can store key values in a persistent manner. It supports
 * Strings, Booleans, Long, Double as direct key-value-pairs which
 * can be used for simple applications.
 * For complex JSON serializable objects,
 * a content (type) specific JSON serialisation is going to be applied.
 */
public class Attributes {
    /**
     * Null until first accessed, or after deserializing JSON without entries. Use getEntries()
     * rather than the field.
     */
    private List<KeyValue> entries;

    /**
     * @return a valid list of attributes. Never {@literal null}.
     */
    public List<KeyValue> getEntries() {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        return entries;
    }

    /**
     * Adds an complex entry to the key-value store.
     *
     * If the value was added before, the value of the entry gets
     * overwritten.
     *
     * @param key The key to store the value for.
     * @param value The potentially complex JSON serialisable value.
     * @param <T> The complex type of the value
     * @return The key-value-safe which was added to the property.
     */
    @JsonIgnore
    public <T> KeyValue addEntry(String key, T value) {
        // The value must not be null, because value.getClass() throws on null.
        String valueString;
        JsonValueWrapper<T> content = null;
        KeyValueType type = null;

        // determine, if the value is a (fundamental) Java type, or an JsonValue annotated complex value.
        Class<?> clazz = value.getClass();
        JsonValue json = clazz.getAnnotation(JsonValue.class);

        // The boxed types are tested before the annotation, so only other classes can become JSON
        // entries.
        if (Boolean.class.isAssignableFrom(clazz)) {
            valueString = ((Boolean)value).toString();
            type = KeyValueType.BOOLEAN;
        } else if (Short.class.isAssignableFrom(clazz) ||
                    Integer.class.isAssignableFrom(clazz) ||
                    Long.class.isAssignableFrom(clazz)) {
            // Short and Integer are widened, so they read back as Long. For example, Integer 5 is
            // stored as "5" and returned as 5L.
            valueString = "" + ((Number)value).longValue();
            type = KeyValueType.LONG;
        } else if (Float.class.isAssignableFrom(clazz) ||
                    Double.class.isAssignableFrom(clazz)) {
            // Float is widened to double, so 1.1f is stored as "1.100000023841858" and read back
            // as a Double.
            valueString = "" + ((Number)value).doubleValue();
            type = KeyValueType.DOUBLE;
        } else if (String.class.isAssignableFrom(clazz)) {
            valueString = (String) value;
            type = KeyValueType.STRING;
        } else if (json != null) {
            // this can be a complex Object, providing an JsonValue annotation.
            valueString = null;
            type = KeyValueType.JSON;
            content = new JsonValueWrapper<>();
            content.setValue(value);
        } else {
            // Any other type, such as Byte or Character, is kept as its toString() text and read
            // back as a String.
            valueString = "" + value;
            type = KeyValueType.STRING;
        }

        // Keys match case-insensitively. Adding "Foo" overwrites "foo" and keeps the stored
        // spelling "foo".
        Optional<KeyValue> maybeKeyValue = findKeyValue(key);
        KeyValue kv;
        if (maybeKeyValue.isPresent()) {
            kv = maybeKeyValue.get();
            kv.setValue(valueString);
            // Content is reset as well, so an earlier JSON payload does not survive a change to a
            // plain type.
            kv.setContent(content);
            kv.setType(type);
        } else {
            kv = new KeyValue();
            kv.setKey(key);
            kv.setValue(valueString);
            kv.setContent(content);
            kv.setType(type);
            getEntries().add(kv);
        }
        return kv;
    }

    /**
     * Search for a value with a specific key in the key-value store.
     *
     * @param key The key to search for.
     * @param <T> Convenience method for type casts of the result.
     * @return The value of the key-value pair, wrapped in an {@link Optional}.
     */
    @JsonIgnore
    @SuppressWarnings("unchecked")
    public <T> Optional<T> findValue(String key) {
        for (KeyValue kv: getEntries()) {
            // The first entry that matches wins. A null key argument matches nothing, but an entry
            // with a null key throws.
            if (kv.getKey().equalsIgnoreCase(key)) {
                // The cast is unchecked, so a wrong T fails with ClassCastException at the
                // caller's assignment.
                return Optional.of((T) kv.getGenericValue());
            }
        }
        return Optional.empty();
    }

    /**
     * Search for a value with a specific key in the key-value store.
     *
     * @param key The key to search for.
     * @return The key-value-safe, wrapped in an {@link Optional}.
     */
    @JsonIgnore
    public Optional<KeyValue> findKeyValue(String key) {
        for (KeyValue kv: getEntries()) {
            if (kv.getKey().equalsIgnoreCase(key)) {
                return Optional.of(kv);
            }
        }
        return Optional.empty();
    }

    /**
     * Remove the value with the specific key in the key-value store.
     *
     * @param key The key to search for.
     * @return an optional empty value if there was no such key-value store.
     */
    @JsonIgnore
    public Optional<KeyValue> removeKeyValue(String key) {
        Optional<KeyValue> entry = findKeyValue(key);
        if (entry.isPresent()) {
            // Removes only the first case-insensitive match.
            getEntries().remove(entry.get());
        }
        return entry;
    }

}
