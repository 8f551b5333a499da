/*
 * Volume service for iOS that only logs when constructed; volumeUp, volumeDown and mute do
 * nothing, and setup keeps the interface's empty default.
 */
package ch.dorlavo.swag.fx.commons.platform;

import java.util.logging.Logger;

public class NativeVolumeServiceIOS implements NativeVolumeService {

    private final static Logger LOG = Logger.getLogger(NativeVolumeServiceIOS.class.getName());
    
    public NativeVolumeServiceIOS() {
        LOG.info("Audio: Not Implemented for iOS yet.");
    }
    
    @Override
    public void volumeUp() {
    }

    @Override
    public void volumeDown() {
    }

    @Override
    public void mute() {
    }

}
