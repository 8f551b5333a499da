/*
 * Stand-in for the LifecycleServiceFactory of Charm Down's plugin jars (not served). Services.get(LifecycleService.class)
 * loads this class by name; DefaultServiceFactory then loads
 * com.gluonhq.charm.down.plugins.desktop.DesktopLifecycleService on the desktop.
 */
package com.gluonhq.charm.down.plugins;

import com.gluonhq.charm.down.DefaultServiceFactory;

public class LifecycleServiceFactory extends DefaultServiceFactory<LifecycleService> {

    public LifecycleServiceFactory() {
        super(LifecycleService.class);
    }
}
