/*
 * Stand-in for the desktop implementation of the app's own VersionService plugin (not served).
 */
package com.gluonhq.charm.down.plugins.desktop;

import com.gluonhq.charm.down.plugins.VersionService;

/**
 * Version on the desktop: the Implementation-Version of the jar the program runs from, or "dev"
 * when it runs from class folders.
 */
public class DesktopVersionService implements VersionService {

    private static final String NO_VERSION = "dev";

    @Override
    public String getVersion() {
        String version = DesktopVersionService.class.getPackage().getImplementationVersion();
        return version != null ? version : NO_VERSION;
    }
}
