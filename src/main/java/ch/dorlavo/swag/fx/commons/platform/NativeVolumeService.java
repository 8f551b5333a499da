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
}
