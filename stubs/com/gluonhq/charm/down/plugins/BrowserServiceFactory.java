/*
 * Stand-in for the BrowserServiceFactory of Charm Down's plugin jars (not served). Services.get(BrowserService.class)
 * loads this class by name; DefaultServiceFactory then loads
 * com.gluonhq.charm.down.plugins.desktop.DesktopBrowserService on the desktop.
 */
package com.gluonhq.charm.down.plugins;

import com.gluonhq.charm.down.DefaultServiceFactory;

public class BrowserServiceFactory extends DefaultServiceFactory<BrowserService> {

    public BrowserServiceFactory() {
        super(BrowserService.class);
    }
}
