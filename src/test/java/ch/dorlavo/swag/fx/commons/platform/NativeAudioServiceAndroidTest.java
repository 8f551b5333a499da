/*
 * Tests NativeAudioServiceAndroid under Robolectric: init takes a path, play creates a
 * MediaPlayer, and the status property moves between PLAY, PAUSE and STOP. Setup points the
 * storage directory at a temporary folder, makes every source report the same length, records each
 * MediaPlayer as it is created, and builds an FXActivity before the service. Tests advance the
 * main looper by hand to move playback forward, then read the shadow player's data source and
 * state. The three tests cover playing a stored file to the end, pausing, resuming and stopping,
 * and calling pause before play or playing a path found nowhere.
 */
package ch.dorlavo.swag.fx.commons.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import ch.dorlavo.swag.fx.commons.platform.NativeAudioService.Status;

import com.gluonhq.charm.down.plugins.desktop.DesktopStorageService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javafxports.android.FXActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * Playback through Android's MediaPlayer (Robolectric's ShadowMediaPlayer plays every source for
 * {@link #DURATION} ms). The private storage is the desktop stand-in's, moved to a fresh folder.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAudioServiceAndroidTest {

    /**
     * Idling the main looper this many milliseconds after play reaches the end of any source.
     */
    private static final int DURATION = 5000;

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Filled by the create listener in creation order, so index 0 is the first player the service
     * made in a test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private FXActivity activity;
    private NativeAudioServiceAndroid service;

    @Before
    public void setUp() {
        // A system property is global to the JVM, so tearDown clears it after each test.
        System.setProperty(DesktopStorageService.STORAGE_DIR_PROPERTY, storage.getRoot().getPath());
        // MediaInfo takes the duration and a preparation delay, here 0.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(DURATION, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = Robolectric.buildActivity(FXActivity.class).setup().get();
        service = new NativeAudioServiceAndroid();
    }

    @After
    public void tearDown() {
        System.clearProperty(DesktopStorageService.STORAGE_DIR_PROPERTY);
    }

    @Test
    public void playsFileFromPrivateStorageUntilTheEndReleasesThePlayer() throws Exception {
        // Placed under audio/ so its path inside storage matches the path given to init without
        // the leading slash.
        File file = new File(storage.newFolder("audio"), "classpath-track.mp3");
        // One byte is enough because the shadow player never decodes the content.
        Files.write(file.toPath(), new byte[] { 1 });

        service.init("/audio/classpath-track.mp3");
        service.play();

        assertEquals(Status.PLAY, service.getStatus());
        ShadowMediaPlayer player = shadowOf(players.get(0));
        // the file in private storage wins over the classpath resource of the same name
        assertEquals(DataSource.toDataSource(activity, Uri.parse(file.toURI().toURL().toExternalForm())),
                player.getDataSource());

        // Advancing the full 5000 ms completes playback, after which the service reports STOP and
        // the player is in END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION));

        assertEquals(Status.STOP, service.getStatus());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void pausesResumesAndStopsClasspathFile() throws Exception {
        service.init("/audio/classpath-track.mp3");
        service.play();
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(activity,
                Uri.parse(getClass().getResource("/audio/classpath-track.mp3").toExternalForm())), player.getDataSource());
        assertEquals(Status.PLAY, service.statusProperty().get());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        service.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(Status.PAUSE, service.statusProperty().get());

        // Playback is paused while this second 1000 ms passes, so the position stays at the 1000
        // ms reached before pause, as checked after resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        service.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(1000, players.get(0).getCurrentPosition());
        assertEquals(Status.PLAY, service.statusProperty().get());

        service.stop();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(Status.STOP, service.statusProperty().get());
    }

    @Test
    public void pauseBeforePlayAndFileThatIsNowhereLeaveTheServiceStopped() throws Exception {
        service.pause();
        assertTrue(players.isEmpty());

        // not in private storage nor on the class path: play looks in the app's assets, not at the earlier file,
        // fails and logs
        service.init("/audio/classpath-track.mp3");
        service.init("/audio/nowhere.mp3");
        service.play();

        assertEquals(Status.STOP, service.getStatus());
        // Setting the data source failed, so the one player created for the attempt has none.
        assertNull(shadowOf(players.get(0)).getDataSource());
    }
}
