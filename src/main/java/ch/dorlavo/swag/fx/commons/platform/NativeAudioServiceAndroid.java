/*
 * Plays one audio file at a time through an Android MediaPlayer. init picks the source: a file in
 * private storage, else a classpath resource URL, else (when neither is found) the packaged asset
 * that play opens by name. play builds a fresh player each time, pause and resume keep the
 * position in currentPosition, and stop or playback completion release the player. The status
 * property mirrors PLAY, PAUSE and STOP for observers. init must run before play so that filename
 * and location are set.
 */
package ch.dorlavo.swag.fx.commons.platform;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.StorageService;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;

import javafxports.android.FXActivity;

/**
 * Android audio playback using the MediaPlayer API.
 */
public class NativeAudioServiceAndroid implements NativeAudioService {

    private final static Logger LOG = Logger.getLogger(NativeAudioServiceAndroid.class.getName());

    /**
     * Starts as STOP and only this class writes it; observers get the read-only view from
     * statusProperty.
     */
    private final ReadOnlyObjectWrapper<NativeAudioService.Status> status = new ReadOnlyObjectWrapper<>(this, "status", NativeAudioService.Status.STOP);

    private StorageService storageService = null;
    private String filename = null;
    private URL location = null;

    /**
     * mp is the current player, null when none is loaded; currentPosition is the millisecond
     * offset saved by pause for resume.
     */
    private MediaPlayer mp = null;
    private int currentPosition = 0;

    public NativeAudioServiceAndroid() {
        // Hardware volume keys then adjust the music stream, the same stream play routes audio to.
        FXActivity.getInstance().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Assign a filename to this service
     *
     * @param filename Name of the file to play
     * @throws NativeServiceException on init error
     */
    @Override
    public void init(String filename) throws NativeServiceException {

        // A leading slash is dropped, so "/audio/a.mp3" becomes "audio/a.mp3", because asset names
        // are relative.
        this.filename = filename.startsWith("/") ? filename.substring(1) : filename;
        if (storageService == null) {
            // Looked up once and cached; with no StorageService available, init leaves location
            // and status as they were.
            storageService = Services.get(StorageService.class).orElse(null);
        }

        if (storageService != null) {

            // prefer a file in private storage, fall back to the classpath resource
            URL location = null;
            Optional<File> dir = storageService.getPrivateStorage();
            if (dir.isPresent()) {
                File file = new File(dir.get(), filename);
                if (file.isFile()) {
                    try {
                        location = file.toURI().toURL();
                    } catch (IOException e) {
                        LOG.log(Level.SEVERE, e.getMessage(), e);
                    }
                } 
            }

            // The new file's source replaces the previous one; found nowhere, play() reads the packaged assets.
            if (location == null && getClass().getResource(filename) == null) {
                LOG.info("Not found on classpath");
                this.location = null;
            } else {
                // A private-storage file wins over a classpath resource of the same name.
                this.location = location == null ? getClass().getResource(filename) : location;
                status.set(NativeAudioService.Status.STOP);
            }
        }
    }

    @Override
    public void play() throws NativeServiceException {
        // Reset so a position saved by an earlier pause does not carry over to the new playback.
        currentPosition = 0;
        try {
            if (mp != null) {
                // A running player is stopped and released first, so only one MediaPlayer exists
                // at a time.
                stop();
            }
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

            if (location == null) {
                Context context = FXActivity.getInstance();
                // The offset and length of the asset descriptor select this entry inside the
                // package file.
                AssetFileDescriptor afd = context.getAssets().openFd(filename);
                try {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            } else {
                Uri uri = Uri.parse(location.toExternalForm());
                // The URL, file or resource form alike, is handed over as a Uri.
                mp.setDataSource(FXActivity.getInstance(), uri);
            }

            // At the natural end the player is released and status returns to STOP, just as with
            // an explicit stop call.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        stop();
                    } catch (NativeServiceException e) {
                        LOG.log(Level.SEVERE, e.getMessage(), e);
                    }
                }
            });
            // prepare blocks until the source is ready, and start must come after it.
            mp.prepare();
            mp.start();

            status.set(NativeAudioService.Status.PLAY);
        } catch (Exception e) {
            // Any failure, including a missing asset, is only logged and not rethrown, so status
            // is not set to PLAY.
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    public void pause() throws NativeServiceException {
        if (mp != null) {
            mp.pause();
            // The position is read after pausing so resume restarts from the exact point.
            currentPosition = mp.getCurrentPosition();
            status.set(NativeAudioService.Status.PAUSE);
        }
    }

    @Override
    public void resume() throws NativeServiceException {
        if (mp != null) {
            mp.start();
            // Seeks to the position saved by pause; after a fresh play it is 0.
            mp.seekTo(currentPosition);
            status.set(NativeAudioService.Status.PLAY);
        }
    }

    @Override
    public void stop() throws NativeServiceException {
        if (mp != null) {
            // Only a playing player is stopped, but it is released in every case; clearing mp
            // makes later pause, resume and stop calls do nothing until play runs again.
            if (mp.isPlaying()) {
                mp.stop();
            }

            mp.release();
            mp = null;

            status.set(NativeAudioService.Status.STOP);
        }
    }

    @Override
    public ReadOnlyObjectProperty<NativeAudioService.Status> statusProperty() {
        return status.getReadOnlyProperty();
    }

    @Override
    public NativeAudioService.Status getStatus() {
        return status.get();
    }
}
