/*
 * Contract for types that supply an icon resource string.
 */
package ch.dorlavo.swag.fx.commons.util;

public interface IconEnumType {
    String getIconRecource();
}
