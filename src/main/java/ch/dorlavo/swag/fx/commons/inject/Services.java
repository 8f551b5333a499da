package ch.dorlavo.swag.fx.commons.inject;

import java.util.Optional;

/**
 * Interface of a {@link Injector} instance used to store services usable from all projects.
 *
 * @see Injector
 */
public interface Services
{
    /**
     * Gets a service instance of class specified.
     *
     * @param clazz the class of the service to retrieve.
     * @param <T>   the type of the service.
     * @return an optional instance of the service (satisfied, or unsatisfied) if service is not found.
     */
    <T> Optional<T> get(Class<T> clazz);

    /**
     * Gets a service instance with arguments as specified.
     *
     * @param clazz the class of the service to retrieve.
     * @param args  optional arguments to pass to the service.
     * @param <T>   the type of the service.
     * @return an optional instance of the service (satisfied, or unsatisfied) if service is not found.
     */
    <T> Optional<T> get(Class<T> clazz, Object... args);

}
