package ch.dorlavo.swag.fx.commons.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is a simple annotation marker for a Java class being JSON serializable.
 *
 * If a class is tagged with this annotation, the
 * {@link Attributes} folder sets the {@link KeyValue#setType(KeyValueType)} to
 * {@link KeyValueType#JSON} in order to make clear that this is an object
 * annotation to fill the {@link KeyValue#setContent(JsonValueWrapper)}
 * with. All objects with this value are delegated to the wrapping Java
 * classes being able to provide in- and outbounds for file-JSON serialisation.
 *
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface JsonValue {
}
