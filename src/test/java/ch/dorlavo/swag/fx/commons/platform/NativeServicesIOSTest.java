/*
 * Switches the global Platform to IOS and checks that Utils.instantiateNativeService returns the
 * IOS implementation for audio, video and volume. In this test, init followed by play leaves the
 * IOS audio service at STOP. The after hook sets the platform back to DESKTOP because the setting
 * outlives the test.
 */
package ch.dorlavo.swag.fx.commons.platform;

import ch.dorlavo.swag.fx.commons.inject.Platform;
import ch.dorlavo.swag.fx.commons.util.Utils;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NativeServicesIOSTest {

    @After
    public void backToDesktop() {
        Platform.setCurrent(Platform.DESKTOP);
    }

    @Test
    public void theIOSServicesAreTheOnesInstantiatedOnIOS() throws Exception {
        Platform.setCurrent(Platform.IOS);

        final NativeAudioService audio = Utils.instantiateNativeService(NativeAudioService.class).get();
        assertTrue(audio instanceof NativeAudioServiceIOS);
        audio.init("/audio/track.mp3");
        audio.play();
        assertEquals(NativeAudioService.Status.STOP, audio.statusProperty().get());
        assertTrue(Utils.instantiateNativeService(NativeVideoService.class).get() instanceof NativeVideoServiceIOS);
        assertTrue(Utils.instantiateNativeService(NativeVolumeService.class).get() instanceof NativeVolumeServiceIOS);
    }
}
