/*
 * Stand-in for Charm Down's DisplayService plugin interface (not served); only the members the
 * program calls.
 */
package com.gluonhq.charm.down.plugins;

/**
 * Kind and shape of the device's display.
 */
public interface DisplayService {

    boolean isPhone();

    boolean isTablet();

    boolean isDesktop();

    /**
     * @return true when the screen has a notch (iPhone X and later)
     */
    boolean hasNotch();
}
