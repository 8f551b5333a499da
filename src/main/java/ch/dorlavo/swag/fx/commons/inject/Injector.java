package ch.dorlavo.swag.fx.commons.inject;

import java.util.Optional;

/**
 * Injector to get services globally.
 */
public interface Injector
{
    /**
     * Gets a service instance of class specified.
     *
     * @param clazz the class of the service to retrieve.
     * @param <T>   the type of the service.
     *
     * @return an optional instance of the service.
     *
     * @see #get(Class, Object...)
     * @see #getInstance(Class)
     * @see #getInstance(Class, Object...)
     */
    default <T> Optional<T> get(Class<T> clazz)
    {
        // A null from getInstance becomes an empty Optional, so get never yields null; exceptions
        // thrown by getInstance still propagate.
        return Optional.ofNullable(getInstance(clazz));
    }

    /**
     * Gets a service instance with arguments as specified.<br>WARNING: <b>NOT YET SUPPORTED!</b>
     *
     * @param clazz the class of the service to retrieve.
     * @param args  optional arguments to pass to the service.
     * @param <T>   the type of the service.
     *
     * @return an optional instance of the service.
     *
     * @see #get(Class)
     * @see #getInstance(Class)
     * @see #getInstance(Class, Object...)
     */
    default <T> Optional<T> get(Class<T> clazz, Object... args)
    {
        // A call with only a class resolves to the one-argument get, since Java prefers
        // non-varargs overloads; get(Foo.class, x) lands here and forwards args unchanged.
        return Optional.ofNullable(getInstance(clazz, args));
    }

    /**
     * Gets a service instance of class specified.<br>NOTE: <b>THIS CAN RETURN NULL!</b>
     *
     * @param clazz the class of the service to retrieve.
     * @param <T>   the type of the service.
     *
     * @return the instance of the service, or null is service not found.
     *
     * @see #get(Class)
     * @see #get(Class, Object...)
     * @see #getInstance(Class, Object...)
     */
    <T> T getInstance(Class<T> clazz);

    /**
     * Gets a service instance with arguments as specified.<br>NOTE: <b>THIS CAN RETURN NULL!</b><br>WARNING: <b>NOT YET SUPPORTED!</b>
     *
     * @param clazz the class of the service to retrieve.
     * @param args  optional arguments to pass to the service.
     * @param <T>   the type of the service.
     *
     * @return the instance of the service, or null is service not found.
     *
     * @see #get(Class)
     * @see #get(Class, Object...)
     * @see #getInstance(Class)
     */
    <T> T getInstance(Class<T> clazz, Object... args);
}
