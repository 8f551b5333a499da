/*
 * Serves changed content with a 500,000-byte file and checks it is applied without any dialog.
 * Expected results: the success toast and status, no open dialogs once the UI is ready, the new
 * title, and the file stored at full size.
 */
package ch.dorlavo.fx.guide.hsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.UpdateResult;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;

public class SmallUpdateTest {

    @Test
    public void aChangeBelowOneMebibyteIsAppliedWithoutAsking() throws Exception {
        AppHarness.serveChangedContent(500_000, "Red Square (updated)");
        AppModel model = AppHarness.launch();

        AppHarness.waitForToast("The guide is up to date.");
        assertEquals(UpdateResult.UPDATE_SUCCESS, model.getUpdateStatus());
        AppHarness.waitFor(model::isUiReady, 10);
        // Read on the FX thread, since the open-dialog list belongs to the UI.
        assertTrue(FxTestSupport.onFx(() -> SimpleDialog.getOpenDialogs().isEmpty()));
        assertEquals("Red Square (updated)", model.getGuide().getObject("o-red-square").getTitle());
        assertEquals(500_000, new File(AppHarness.storage, "content/big.jpg").length());
    }
}
