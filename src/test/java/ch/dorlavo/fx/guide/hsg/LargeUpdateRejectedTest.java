/*
 * Offers the same 1,500,000-byte change as the accepted case but presses "Later". The rejection
 * toast and UPDATE_REJECTED status must follow. Once the UI is ready, the guide still shows the
 * old red-square title.
 */
package ch.dorlavo.fx.guide.hsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.UpdateResult;
import ch.dorlavo.swag.fx.commons.FxTestSupport;

public class LargeUpdateRejectedTest {

    @Test
    public void cancelInTheUpdateDialogLoadsTheGuideWithoutTheChange() throws Exception {
        AppHarness.serveChangedContent(1_500_000, "Red Square (updated)");
        AppModel model = AppHarness.launch();

        FxTestSupport.runFx(AppHarness.dialogButton("Later")::fire);

        AppHarness.waitForToast("The new content will be loaded another time.");
        assertEquals(UpdateResult.UPDATE_REJECTED, model.getUpdateStatus());
        AppHarness.waitFor(model::isUiReady, 10);
        assertEquals("Red Square", model.getGuide().getObject("o-red-square").getTitle());
        // The absence of big.jpg shows that nothing of the rejected change reached storage.
        assertFalse(new File(AppHarness.storage, "content/big.jpg").exists());
    }
}
