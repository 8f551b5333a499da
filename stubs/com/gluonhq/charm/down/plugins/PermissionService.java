/*
 * Stand-in for the app's own PermissionService plugin interface, which lives in Charm Down's
 * package but is not Charm Down's and is not served; only the members the program calls.
 */
package com.gluonhq.charm.down.plugins;

/**
 * Run-time permissions the application needs (e.g. for Bluetooth scanning on Android).
 */
public interface PermissionService {

    /**
     * @return true when every permission the application needs is granted
     */
    boolean hasRequiredPermissions();

    /**
     * Asks the user for the permissions that are missing. It does not wait for the answer.
     */
    void requestRequiredPermissions();
}
