package ch.dorlavo.swag.fx.commons.inject;

/**
 * Objects implementing this interface need to get disposed when the application is exited.
 * This ensures, that the objects stop running, when the program is no longer needed.
 */
@FunctionalInterface
public interface Disposable
{
    /**
     * Does the dispose stuff on the Object implementing this functional interface.
     */
    public void dispose();
}
