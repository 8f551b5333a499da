package ch.dorlavo.swag.fx.commons.platform;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import javafxports.android.FXActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeVolumeServiceAndroidTest {

    @Test
    public void volumeKeysReachTheAudioManager() {
        FXActivity activity = Robolectric.buildActivity(FXActivity.class).setup().get();
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        NativeVolumeServiceAndroid service = new NativeVolumeServiceAndroid();

        service.volumeUp();
        assertEquals(8, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        service.volumeDown();
        service.volumeDown();
        assertEquals(6, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
