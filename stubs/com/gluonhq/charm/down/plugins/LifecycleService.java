/*
 * Stand-in for Charm Down's LifecycleService plugin interface (not served); only the members the
 * program calls.
 */
package com.gluonhq.charm.down.plugins;

/**
 * Lifecycle of the application: pause and resume events and the shutdown.
 */
public interface LifecycleService {

    /**
     * Adds a listener that runs when the event occurs.
     */
    void addListener(LifecycleEvent lifecycleEvent, Runnable eventHandler);

    /**
     * Removes a listener added before.
     */
    void removeListener(LifecycleEvent lifecycleEvent, Runnable eventHandler);

    /**
     * Ends the application.
     */
    void shutdown();
}
