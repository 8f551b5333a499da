package ch.dorlavo.swag.fx.commons.platform;

/**
 * Delegates opening a file to an external app on the device.
 */
public interface NativeVideoService {
    
    /**
     * Triggers opening the file in the appropriate application of the device.
     * 
     * @param filename To be opened
     */
    void triggerPlatformApp(String filename);
    
}
