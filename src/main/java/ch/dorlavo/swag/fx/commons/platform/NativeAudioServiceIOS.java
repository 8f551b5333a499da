/*
 * Keeps the requested filename and a status property for iOS, but playback does nothing: play,
 * pause, resume and stop are empty, so status stays STOP after init.
 */
package ch.dorlavo.swag.fx.commons.platform;

import java.util.logging.Logger;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;

public class NativeAudioServiceIOS extends PathHelperIOS implements NativeAudioService {

    private final static Logger LOG = Logger.getLogger(NativeAudioServiceIOS.class.getName());

    private final ReadOnlyObjectWrapper<NativeAudioService.Status> status = new ReadOnlyObjectWrapper<>(this, "status", NativeAudioService.Status.STOP);

    private String filename = null;

    @Override
    public void init(String filename) throws NativeServiceException {
        // A leading slash is stripped as on Android, and the call is logged at warning level.
        this.filename = filename.startsWith("/") ? filename.substring(1) : filename;
        LOG.warning("Called with file: " + filename);
        status.set(NativeAudioService.Status.STOP);
    }

    /**
     * Empty, so no sound plays and status does not change.
     */
    @Override
    public void play() throws NativeServiceException {
    }

    @Override
    public void pause() throws NativeServiceException {
    }

    @Override
    public void resume() throws NativeServiceException {
    }

    @Override
    public void stop() throws NativeServiceException {
    }

    @Override
    public ReadOnlyObjectProperty<NativeAudioService.Status> statusProperty() {
        return status.getReadOnlyProperty();
    }

    @Override
    public Status getStatus() {
        return status.get();
    }
}
