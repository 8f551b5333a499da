/*
 * Stand-in for the desktop implementation of the app's own PermissionService plugin (not served).
 */
package com.gluonhq.charm.down.plugins.desktop;

import com.gluonhq.charm.down.plugins.PermissionService;

/**
 * Permissions on the desktop: the desktop grants a program everything it needs at start, so there
 * is nothing to request.
 */
public class DesktopPermissionService implements PermissionService {

    @Override
    public boolean hasRequiredPermissions() {
        return true;
    }

    @Override
    public void requestRequiredPermissions() {
    }
}
