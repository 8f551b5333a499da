/*
 * Stand-in for Charm Down's SettingsService plugin interface (not served); only the members the
 * program calls.
 */
package com.gluonhq.charm.down.plugins;

/**
 * Key/value settings that are kept between runs.
 */
public interface SettingsService {

    /**
     * Stores a value under the key, replacing the previous one.
     */
    void store(String key, String value);

    /**
     * @return the value stored under the key, or null when there is none
     */
    String retrieve(String key);
}
