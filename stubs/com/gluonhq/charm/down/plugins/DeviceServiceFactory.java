/*
 * Stand-in for the DeviceServiceFactory of Charm Down's plugin jars (not served). Services.get(DeviceService.class)
 * loads this class by name; DefaultServiceFactory then loads
 * com.gluonhq.charm.down.plugins.desktop.DesktopDeviceService on the desktop.
 */
package com.gluonhq.charm.down.plugins;

import com.gluonhq.charm.down.DefaultServiceFactory;

public class DeviceServiceFactory extends DefaultServiceFactory<DeviceService> {

    public DeviceServiceFactory() {
        super(DeviceService.class);
    }
}
