/*
 * Stand-in for the OrientationServiceFactory of Charm Down's plugin jars (not served). Services.get(OrientationService.class)
 * loads this class by name; DefaultServiceFactory then loads
 * com.gluonhq.charm.down.plugins.desktop.DesktopOrientationService on the desktop.
 */
package com.gluonhq.charm.down.plugins;

import com.gluonhq.charm.down.DefaultServiceFactory;

public class OrientationServiceFactory extends DefaultServiceFactory<OrientationService> {

    public OrientationServiceFactory() {
        super(OrientationService.class);
    }
}
