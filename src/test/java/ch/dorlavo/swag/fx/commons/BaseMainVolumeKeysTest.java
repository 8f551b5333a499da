/*
 * Runs under Robolectric, so the Android AudioManager exists without a device. An FXActivity is
 * built and its music stream set to 7. A BaseMain subclass with empty abstract members is given a
 * NativeVolumeServiceAndroid, and key events are passed directly to handleGlobalKeyEvents. The
 * test then reads the volume back from the same AudioManager to see each key move it by one step,
 * and checks mute on the service itself.
 */
package ch.dorlavo.swag.fx.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import ch.dorlavo.swag.fx.commons.inject.UIComponentType;
import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.navigation.BackHandler;
import ch.dorlavo.swag.fx.commons.navigation.ToolbarType;
import ch.dorlavo.swag.fx.commons.platform.NativeVolumeServiceAndroid;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.util.SingleFunction;

import javafx.concurrent.Task;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Pair;

import javafxports.android.FXActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The volume keys of the scene, handed by BaseMain to the Android volume service it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMainVolumeKeysTest {

    @Test
    public void volumeKeysReachTheAudioManager() {
        // setup() takes the activity through its start of life; its audio manager is read back
        // after each key.
        FXActivity activity = Robolectric.buildActivity(FXActivity.class).setup().get();
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 7 makes each step visible: up gives 8, and two downs give 6.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        BaseMain main = new TestMain();
        NativeVolumeServiceAndroid volumeService = new NativeVolumeServiceAndroid();
        main.setVolumeService(volumeService);

        KeyEvent up = key(KeyCode.VOLUME_UP);
        main.handleGlobalKeyEvents(up);
        assertEquals(8, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The handled key is consumed, so it goes on to no other handler.
        assertTrue(up.isConsumed());
        main.handleGlobalKeyEvents(key(KeyCode.VOLUME_DOWN));
        main.handleGlobalKeyEvents(key(KeyCode.VOLUME_DOWN));
        assertEquals(6, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // mute is called on the service directly, with no key involved.
        volumeService.mute();
        assertTrue(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    private static KeyEvent key(KeyCode code) {
        // Empty character and text and no modifiers; only the key code matters.
        return new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false);
    }

    /** Only the key handling of BaseMain is used; the application is never started. */
    private static final class TestMain extends BaseMain {
        /**
         * Every abstract member returns null or does nothing, so anything beyond key handling
         * would meet these nulls.
         */
        @Override protected ApplicationModel applicationModel() { return null; }
        @Override protected UIComponentType rootComponent() { return null; }
        @Override protected Resource resource() { return null; }
        @Override protected String applicationTitleKey() { return null; }
        @Override protected String applicationIconPath() { return null; }
        @Override protected Task<Void> createTask(ApplicationModel appModel) { return null; }
        @Override protected void initBackHandler(BackHandler handler) { }
        @Override protected void readSettings(Stage stage) { }
        @Override protected SingleFunction<ToolbarType, Boolean> backHandlerToolbarCheck() { return null; }
        @Override protected void onStageShown(WindowEvent event) { }
        @Override protected void onStageHidden(WindowEvent event) { }
        @Override protected Pair<Class<?>, String> styleCSSPath() { return null; }
        @Override protected String styleCSSFilename() { return null; }
    }
}
