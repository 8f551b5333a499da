package ch.dorlavo.swag.fx.commons.platform;

import javafx.beans.property.ReadOnlyObjectProperty;

/**
 * Plays an audio file with the player of the device.
 */
public interface NativeAudioService {

    /**
     * The playback state reported by {@link #statusProperty()}.
     */
    enum Status {
        PLAY, PAUSE, STOP
    }

    /**
     * Assigns the file to play.
     *
     * @param filename Name of the file to play
     * @throws NativeServiceException on init error
     */
    void init(String filename) throws NativeServiceException;

    /**
     * Starts the playback from the beginning.
     */
    void play() throws NativeServiceException;

    /**
     * Pauses the playback.
     */
    void pause() throws NativeServiceException;

    /**
     * Continues a paused playback.
     */
    void resume() throws NativeServiceException;

    /**
     * Stops the playback.
     */
    void stop() throws NativeServiceException;

    ReadOnlyObjectProperty<Status> statusProperty();

    Status getStatus();
}
