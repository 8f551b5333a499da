/*
 * Contract for enum-like types that expose a string key.
 */
package ch.dorlavo.swag.fx.commons.util;

public interface BaseEnumType {
    public String getKey();
}
