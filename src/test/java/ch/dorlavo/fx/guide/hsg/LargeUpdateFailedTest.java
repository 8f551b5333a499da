/*
 * Makes an accepted update fail by adding a file named notes#2.txt to the served content after
 * launch. It then checks the failure toast and the UPDATE_FAILED status. Storage must be left as
 * before: the old title, the old image present, the new large file absent, no temp directory, and
 * an unchanged manifest.
 */
package ch.dorlavo.fx.guide.hsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.UpdateResult;
import ch.dorlavo.swag.fx.commons.FxTestSupport;

public class LargeUpdateFailedTest {

    @Test
    public void anUpdateTheServerFailsToDeliverKeepsTheInstalledContent() throws Exception {
        Path served = AppHarness.serveChangedContent(1_500_000, "Red Square (updated)");
        AppModel model = AppHarness.launch();
        // Read right after launch, before the update is accepted, as the reference for the final
        // manifest comparison.
        byte[] installedManifest = Files.readAllBytes(new File(AppHarness.storage, "content/manifest.json").toPath());
        AppHarness.dialogButton("Download now");
        // The manifest lists a file the server cannot deliver: the '#' cuts its address short.
        Files.writeString(served.resolve("notes#2.txt"), "notes");

        FxTestSupport.runFx(AppHarness.dialogButton("Download now")::fire);

        AppHarness.waitForToast("The update failed, the guide shows the content it has.");
        assertEquals(UpdateResult.UPDATE_FAILED, model.getUpdateStatus());
        assertEquals("Red Square", model.getGuide().getObject("o-red-square").getTitle());
        assertTrue(new File(AppHarness.storage, "content/red-square.jpg").isFile());
        assertFalse(new File(AppHarness.storage, "content/big.jpg").exists());
        // No temp directory may remain after the failed download.
        assertFalse(new File(AppHarness.storage, "temp").exists());
        // Compared as text of the same bytes: the failed update must not have rewritten the
        // installed manifest.
        assertEquals(new String(installedManifest), new String(Files.readAllBytes(new File(AppHarness.storage, "content/manifest.json").toPath())));
    }
}
