/*
 * Stand-in for the DisplayServiceFactory of Charm Down's plugin jars (not served). Services.get(DisplayService.class)
 * loads this class by name; DefaultServiceFactory then loads
 * com.gluonhq.charm.down.plugins.desktop.DesktopDisplayService on the desktop.
 */
package com.gluonhq.charm.down.plugins;

import com.gluonhq.charm.down.DefaultServiceFactory;

public class DisplayServiceFactory extends DefaultServiceFactory<DisplayService> {

    public DisplayServiceFactory() {
        super(DisplayService.class);
    }
}
