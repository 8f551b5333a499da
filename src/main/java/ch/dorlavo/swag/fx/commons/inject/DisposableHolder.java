package ch.dorlavo.swag.fx.commons.inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps track of all {@link Disposable} instances that need to be disposed when the Application is stopped.
 *
 * @see Disposable
 */
public class DisposableHolder
{
    /**
     * The live list is returned and added to by the loaders, not a copy.
     */
    private final List<Disposable> disposables = Collections.synchronizedList(new ArrayList<>());

    /**
     * Gets a list of objects implementing the {@link Disposable} interface.
     *
     * @return the list of disposable objects
     */
    public List<Disposable> getDisposables()
    {
        return disposables;
    }

    /**
     * Calls every {@link Disposable#dispose()} method implemented on stored {@link Disposable} objects.
     */
    public void disposeAll()
    {
        // Entries are never removed, so calling this twice disposes each again; an exception from
        // one dispose skips the rest.
        new ArrayList<>(disposables).stream().forEach(d ->
                                     {
                                         d.dispose();
                                     });
    }
}
