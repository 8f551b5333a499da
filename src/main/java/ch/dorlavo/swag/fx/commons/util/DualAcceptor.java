/*
 * Callback that takes two arguments and returns nothing.
 */
package ch.dorlavo.swag.fx.commons.util;

public interface DualAcceptor<T,U> {
    public void accept(T t1, U t2);
}
