/*
 * Stand-in for Charm Down's LifecycleEvent enum (not served).
 */
package com.gluonhq.charm.down.plugins;

/**
 * Events of the application's lifecycle.
 */
public enum LifecycleEvent {
    PAUSE,
    RESUME
}
