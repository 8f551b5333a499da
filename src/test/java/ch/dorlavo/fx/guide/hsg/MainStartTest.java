/*
 * Starts the program at Home and checks the first launch. The guide and manifest must be
 * downloaded and stored, the home page loaded, the first-launch flag cleared, and the screen
 * ending on Home with a current component.
 */
package ch.dorlavo.fx.guide.hsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.UpdateResult;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;

public class MainStartTest {

    @Test
    public void firstLaunchDownloadsTheContentAndReachesHome() throws Exception {
        AppModel model = AppHarness.startAtHome();

        assertEquals(UpdateResult.UPDATE_SUCCESS, model.getUpdateStatus());
        assertTrue(new File(AppHarness.storage, "content/guide_en.json").isFile());
        assertTrue(new File(AppHarness.storage, "content/manifest.json").isFile());
        assertNotNull(model.getGuide().getPage("page-home"));
        assertFalse(model.isFirstLaunch());
        // Polled rather than asserted, since navigation to Home and its component may settle after
        // startAtHome returns.
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.HOME && model.getCurrentComponent() != null, 10);
    }
}
