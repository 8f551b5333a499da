/*
 * Launches with no server and storage holding only app.showIntro=false, so this is a first launch
 * that cannot fetch content. Pressing the dialog's Exit button must request shutdown through the
 * desktop lifecycle service. The update status stays NO_UPDATE, the first-launch flag stays set,
 * and the UI never becomes ready.
 */
package ch.dorlavo.fx.guide.hsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.LifecycleService;
import com.gluonhq.charm.down.plugins.desktop.DesktopLifecycleService;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.UpdateResult;
import ch.dorlavo.swag.fx.commons.FxTestSupport;

public class FirstLaunchOfflineTest {

    @Test
    public void firstLaunchWithoutTheServerBlocksWithADialogWhoseExitEndsTheProgram() throws Exception {
        AppHarness.noServer();
        AppHarness.freshStorage(Map.of("app.showIntro", "false"));
        AppModel model = AppHarness.launch();

        FxTestSupport.runFx(AppHarness.dialogButton("Exit")::fire);

        DesktopLifecycleService lifecycle = (DesktopLifecycleService) Services.get(LifecycleService.class).get();
        AppHarness.waitFor(lifecycle::isShutdownRequested, 10);
        assertEquals(UpdateResult.NO_UPDATE, model.getUpdateStatus());
        assertTrue(model.isFirstLaunch());
        assertFalse(model.isUiReady());
    }
}
