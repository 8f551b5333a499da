package ch.dorlavo.swag.fx.commons.config;

/**
 * The type a {@link KeyValue} stores its value as, telling how the value is read back.
 */
public enum KeyValueType {
    BOOLEAN,
    LONG,
    DOUBLE,
    STRING,
    /**
     * A complex value annotated with {@link JsonValue}, kept in the content of the entry.
     */
    JSON
}
