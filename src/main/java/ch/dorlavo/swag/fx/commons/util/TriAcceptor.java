/*
 * Callback that takes three arguments and returns nothing.
 */
package ch.dorlavo.swag.fx.commons.util;

public interface TriAcceptor<T,U,V> {
    public void accept(T t1, U t2, V t3);
}
