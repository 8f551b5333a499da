/*
 * Checks how Utils picks platform-specific pieces from the current Platform: native service
 * implementations, platform CSS files, and an ObjectMapper that reads a Manifest. Each test sets
 * the global platform and resets it to DESKTOP afterwards.
 */
package ch.dorlavo.swag.fx.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.dorlavo.swag.fx.commons.inject.Platform;
import ch.dorlavo.swag.fx.commons.model.Manifest;
import ch.dorlavo.swag.fx.commons.platform.NativeVolumeService;
import ch.dorlavo.swag.fx.commons.platform.NativeVolumeServiceIOS;

import org.junit.After;
import org.junit.Test;

public class UtilsTest {

    /** A service without any platform implementation. */
    public interface Probe {
    }

    @After
    public void resetPlatform() {
        Platform.setCurrent(Platform.DESKTOP);
    }

    @Test
    public void noNativeServiceOnTheDesktopOrWithoutAnImplementation() {
        Platform.setCurrent(Platform.IOS);
        assertTrue(Utils.instantiateNativeService(NativeVolumeService.class).get() instanceof NativeVolumeServiceIOS);
        // Probe has no iOS implementation, so the result is empty rather than an exception.
        assertFalse(Utils.instantiateNativeService(Probe.class).isPresent());

        Platform.setCurrent(Platform.DESKTOP);
        // On the desktop the result is empty even for a service that has an iOS implementation.
        assertFalse(Utils.instantiateNativeService(NativeVolumeService.class).isPresent());
    }

    @Test
    public void resolvePlatformCssURLAddsThePlatformToTheName() {
        Platform.setCurrent(Platform.IOS);
        // "probe.css" resolves to probe_ios.css in the same folder, so the platform name in lower
        // case goes before the extension.
        assertTrue(Utils.resolvePlatformCssURL(UtilsTest.class, "/ch/dorlavo/swag/fx/commons/util/", "probe.css")
                .get().toExternalForm().endsWith("/util/probe_ios.css"));
        Platform.setCurrent(Platform.ANDROID);
        assertFalse(Utils.resolvePlatformCssURL(UtilsTest.class, "/ch/dorlavo/swag/fx/commons/util/", "probe.css")
                .isPresent());
    }

    @Test
    public void objectMapperReadsManifestIgnoringUnknownProperties() throws Exception {
        // The JSON includes served and optional; the read must succeed and still fill hash,
        // filename and size.
        Manifest manifest = Utils.createObjectMapper().readValue("{\"hash\":\"h\",\"served\":1,\"files\":"
                + "[{\"filename\":\"guide_en.json\",\"hash\":\"x\",\"size\":3,\"optional\":false}]}", Manifest.class);
        assertEquals("h", manifest.getHash());
        assertEquals("guide_en.json", manifest.getFiles().get(0).getFilename());
        assertEquals(3, manifest.getFiles().get(0).getSize());
    }
}
