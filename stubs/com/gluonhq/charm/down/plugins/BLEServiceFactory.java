/*
 * Stand-in for the BLEServiceFactory of the app's own BLEService plugin, which lives in Charm Down's
 * package but is not Charm Down's and is not served. Services.get(BLEService.class)
 * loads this class by name; DefaultServiceFactory then loads
 * com.gluonhq.charm.down.plugins.desktop.DesktopBLEService on the desktop.
 */
package com.gluonhq.charm.down.plugins;

import com.gluonhq.charm.down.DefaultServiceFactory;

public class BLEServiceFactory extends DefaultServiceFactory<BLEService> {

    public BLEServiceFactory() {
        super(BLEService.class);
    }
}
