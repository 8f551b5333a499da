/*
 * Checks under Robolectric that, with the platform set to Android, Utils.instantiateNativeService
 * returns the Android implementation of the audio, video and volume services.
 */
package ch.dorlavo.swag.fx.commons.util;

import static org.junit.Assert.assertTrue;

import ch.dorlavo.swag.fx.commons.inject.Platform;
import ch.dorlavo.swag.fx.commons.platform.NativeAudioService;
import ch.dorlavo.swag.fx.commons.platform.NativeAudioServiceAndroid;
import ch.dorlavo.swag.fx.commons.platform.NativeVideoService;
import ch.dorlavo.swag.fx.commons.platform.NativeVideoServiceAndroid;
import ch.dorlavo.swag.fx.commons.platform.NativeVolumeService;
import ch.dorlavo.swag.fx.commons.platform.NativeVolumeServiceAndroid;

import javafxports.android.FXActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsAndroidTest {

    @After
    public void tearDown() {
        // The current platform is global state, so it is put back to DESKTOP after the test to
        // keep the Android setting out of other tests.
        Platform.setCurrent(Platform.DESKTOP);
    }

    @Test
    public void instantiatesTheAndroidServicesOnAndroid() {
        // Robolectric creates and sets up an FXActivity before the platform is switched and before
        // any service is instantiated.
        Robolectric.buildActivity(FXActivity.class).setup();
        Platform.setCurrent(Platform.ANDROID);

        assertTrue(Utils.instantiateNativeService(NativeAudioService.class).get() instanceof NativeAudioServiceAndroid);
        assertTrue(Utils.instantiateNativeService(NativeVideoService.class).get() instanceof NativeVideoServiceAndroid);
        assertTrue(Utils.instantiateNativeService(NativeVolumeService.class).get() instanceof NativeVolumeServiceAndroid);
    }
}
