/*
 * Stand-in for the PermissionServiceFactory of the app's own PermissionService plugin, which lives in Charm Down's
 * package but is not Charm Down's and is not served. Services.get(PermissionService.class)
 * loads this class by name; DefaultServiceFactory then loads
 * com.gluonhq.charm.down.plugins.desktop.DesktopPermissionService on the desktop.
 */
package com.gluonhq.charm.down.plugins;

import com.gluonhq.charm.down.DefaultServiceFactory;

public class PermissionServiceFactory extends DefaultServiceFactory<PermissionService> {

    public PermissionServiceFactory() {
        super(PermissionService.class);
    }
}
