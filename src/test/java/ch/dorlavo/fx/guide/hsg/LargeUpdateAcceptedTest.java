/*
 * Serves changed content with a 1,500,000-byte file and a new red-square title, then accepts the
 * update dialog with "Download now". It then checks the success toast and status, the new title in
 * the loaded guide, the stored file's full size, and that reported progress ran from near zero to
 * exactly one.
 */
package ch.dorlavo.fx.guide.hsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.UpdateResult;
import ch.dorlavo.swag.fx.commons.FxTestSupport;

public class LargeUpdateAcceptedTest {

    @Test
    public void aChangeFromOneMebibyteIsOfferedAndOkAppliesItWithProgress() throws Exception {
        AppHarness.serveChangedContent(1_500_000, "Red Square (updated)");
        AppModel model = AppHarness.launch();
        // Copy-on-write list because the progress listener may be called on a thread other than
        // the test thread that reads it.
        List<Double> progress = new CopyOnWriteArrayList<>();
        model.updateProgressProperty().addListener((o, ov, nv) -> progress.add(nv.doubleValue()));

        FxTestSupport.runFx(AppHarness.dialogButton("Download now")::fire);

        AppHarness.waitForToast("The guide is up to date.");
        assertEquals(UpdateResult.UPDATE_SUCCESS, model.getUpdateStatus());
        AppHarness.waitFor(model::isUiReady, 10);
        assertEquals("Red Square (updated)", model.getGuide().getObject("o-red-square").getTitle());
        assertEquals(1_500_000, new File(AppHarness.storage, "content/big.jpg").length());
        // The first recorded value must be below 0.01 and the last must equal 1.0 within 1e-9, so
        // progress starts near empty and ends complete.
        assertTrue(progress.get(0) < 0.01);
        assertEquals(1.0, progress.get(progress.size() - 1), 1e-9);
    }
}
