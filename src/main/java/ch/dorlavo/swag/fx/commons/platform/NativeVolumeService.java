package ch.dorlavo.swag.fx.commons.platform;

/**
 * Adjusts media playback volume; an implementation may do nothing on some platforms.
 */
public interface NativeVolumeService {

    /**
     * Turns up the volume.
     */
    void volumeUp();

    /**
     * Turns down the volume.
     */
    void volumeDown();

    /**
     * Turns off any playback of audio.
     */
    void mute();

    /**
     * Prepares the service once the stage is shown. An implementation that needs no preparation
     * keeps this default, which does nothing.
     *
     * @param doubleActiveForVolume <code>true</code> if the volume keys should also act on the
     *                              platform's own volume handling
     */
    default void setup(boolean doubleActiveForVolume) {
    }
}
