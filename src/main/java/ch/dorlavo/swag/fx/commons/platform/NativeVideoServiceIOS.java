/*
 * Logs the inherited pathBase when constructed and opens nothing, since triggerPlatformApp ignores
 * its argument.
 */
package ch.dorlavo.swag.fx.commons.platform;

import java.util.logging.Logger;

public class NativeVideoServiceIOS extends PathHelperIOS implements NativeVideoService {

    private final static Logger LOG = Logger.getLogger(NativeVideoServiceIOS.class.getName());

    public NativeVideoServiceIOS() {
        LOG.warning("Initialized Native Video Service with path: " + pathBase);
    }

    @Override
    public void triggerPlatformApp(String filename) {
    }
}
