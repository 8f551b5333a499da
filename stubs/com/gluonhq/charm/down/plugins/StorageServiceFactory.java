/*
 * Stand-in for the StorageServiceFactory of Charm Down's plugin jars (not served). Services.get(StorageService.class)
 * loads this class by name; DefaultServiceFactory then loads
 * com.gluonhq.charm.down.plugins.desktop.DesktopStorageService on the desktop.
 */
package com.gluonhq.charm.down.plugins;

import com.gluonhq.charm.down.DefaultServiceFactory;

public class StorageServiceFactory extends DefaultServiceFactory<StorageService> {

    public StorageServiceFactory() {
        super(StorageService.class);
    }
}
