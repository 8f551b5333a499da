package ch.dorlavo.swag.fx.commons.inject;

/**
 * Marks a Disposable that can report whether it is still active, i.e. not disposed yet.
 *
 * @see Disposable
 */
public interface ActiveDisposable
{
    /**
     * @return {@code true}, if the object is still active, {@code false} otherwise.
     */
    boolean isActive();
}
