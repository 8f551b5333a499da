/*
 * Stand-in for the app's own VersionService plugin interface, which lives in Charm Down's package
 * but is not Charm Down's and is not served; only the members the program calls.
 */
package com.gluonhq.charm.down.plugins;

/**
 * Version of the installed application.
 */
public interface VersionService {

    String getVersion();
}
