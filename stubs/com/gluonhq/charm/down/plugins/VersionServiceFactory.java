/*
 * Stand-in for the VersionServiceFactory of the app's own VersionService plugin, which lives in Charm Down's
 * package but is not Charm Down's and is not served. Services.get(VersionService.class)
 * loads this class by name; DefaultServiceFactory then loads
 * com.gluonhq.charm.down.plugins.desktop.DesktopVersionService on the desktop.
 */
package com.gluonhq.charm.down.plugins;

import com.gluonhq.charm.down.DefaultServiceFactory;

public class VersionServiceFactory extends DefaultServiceFactory<VersionService> {

    public VersionServiceFactory() {
        super(VersionService.class);
    }
}
