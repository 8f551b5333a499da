/*
 * Function mapping one argument of type T to a result R.
 */
package ch.dorlavo.swag.fx.commons.util;

public interface SingleFunction<T,R> {
    public R apply(T t);
}
