/*
 * Installs a copy of the sample content, with the red square retitled, into storage marked as a
 * second launch, then launches with no server. The program must proceed from the stored content as
 * it is: NO_UPDATE status, the stored title, the stored image and an unchanged manifest.
 */
package ch.dorlavo.fx.guide.hsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.UpdateResult;

public class SecondLaunchOfflineTest {

    @Test
    public void secondLaunchWithoutTheServerProceedsFromTheStoredContent() throws Exception {
        AppHarness.noServer();
        AppHarness.freshStorage(AppHarness.SECOND_LAUNCH);
        Path content = AppHarness.copyOfSampleContent();
        AppHarness.retitleRedSquare(content, "Red Square (stored)");
        AppHarness.installContent(content);
        File manifest = new File(AppHarness.storage, "content/manifest.json");
        // Read before launch, so the final comparison shows the launch left the manifest
        // untouched.
        byte[] installedManifest = Files.readAllBytes(manifest.toPath());

        AppModel model = AppHarness.launch();

        AppHarness.waitFor(() -> model.isUiReady() && model.getGuide() != null, 30);
        assertEquals(UpdateResult.NO_UPDATE, model.getUpdateStatus());
        assertEquals("Red Square (stored)", model.getGuide().getObject("o-red-square").getTitle());
        assertTrue(new File(AppHarness.storage, "content/red-square.jpg").isFile());
        assertEquals(new String(installedManifest), new String(Files.readAllBytes(manifest.toPath())));
    }
}
