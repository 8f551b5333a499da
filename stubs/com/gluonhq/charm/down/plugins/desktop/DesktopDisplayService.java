/*
 * Stand-in for DesktopDisplayService of Charm Down's display plugin (not served).
 */
package com.gluonhq.charm.down.plugins.desktop;

import com.gluonhq.charm.down.plugins.DisplayService;

/**
 * Display on the desktop, as in Charm Down: always a desktop, never a phone, a tablet when the
 * system property charm-desktop-form is "tablet"; a desktop screen has no notch.
 */
public class DesktopDisplayService implements DisplayService {

    private static final String FORM_PROPERTY = "charm-desktop-form";

    @Override
    public boolean isPhone() {
        return false;
    }

    @Override
    public boolean isTablet() {
        return "tablet".equals(System.getProperty(FORM_PROPERTY));
    }

    @Override
    public boolean isDesktop() {
        return true;
    }

    @Override
    public boolean hasNotch() {
        return false;
    }
}
