/*
 * Stand-in for Charm Down's BrowserService plugin interface (not served); only the members the
 * program calls.
 */
package com.gluonhq.charm.down.plugins;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Opens links in the platform's browser.
 */
public interface BrowserService {

    /**
     * Opens the URL in the browser outside the application.
     */
    void launchExternalBrowser(String url) throws IOException, URISyntaxException;
}
