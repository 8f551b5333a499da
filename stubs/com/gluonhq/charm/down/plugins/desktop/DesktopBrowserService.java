/*
 * Stand-in for a desktop BrowserService (Charm Down's browser plugin is not served and has no
 * desktop implementation).
 */
package com.gluonhq.charm.down.plugins.desktop;

import com.gluonhq.charm.down.plugins.BrowserService;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Logger;

/**
 * Hands the URL to the desktop's browser through java.awt.Desktop; where the desktop has none
 * (e.g. headless), the URL is only logged.
 */
public class DesktopBrowserService implements BrowserService {

    private static final Logger LOG = Logger.getLogger(DesktopBrowserService.class.getName());

    @Override
    public void launchExternalBrowser(String url) throws IOException, URISyntaxException {
        URI uri = new URI(url);
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(uri);
        } else {
            LOG.info("No desktop browser available, not opened: " + uri);
        }
    }
}
