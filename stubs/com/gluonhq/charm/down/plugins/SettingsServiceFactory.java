/*
 * Stand-in for the SettingsServiceFactory of Charm Down's plugin jars (not served). Services.get(SettingsService.class)
 * loads this class by name; DefaultServiceFactory then loads
 * com.gluonhq.charm.down.plugins.desktop.DesktopSettingsService on the desktop.
 */
package com.gluonhq.charm.down.plugins;

import com.gluonhq.charm.down.DefaultServiceFactory;

public class SettingsServiceFactory extends DefaultServiceFactory<SettingsService> {

    public SettingsServiceFactory() {
        super(SettingsService.class);
    }
}
