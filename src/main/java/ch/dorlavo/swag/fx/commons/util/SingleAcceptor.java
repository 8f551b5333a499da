/*
 * Callback that consumes one argument and returns nothing.
 */
package ch.dorlavo.swag.fx.commons.util;

public interface SingleAcceptor<T> {
    public void accept(T t);
}
