/*
 * Drives the running program through AppHarness to check two root-level behaviours: the BLE button
 * flips the model's flag and shows a matching toast, and a desktop orientation change swaps the
 * content's pseudo-classes and rebuilds the current page. Both tests share one AppModel started
 * once at Home, so whatever one leaves is seen by the other. The rotation test copies standard
 * output into a buffer through TeeStream and counts VIEW usage lines for this device and an object
 * to learn how often a page was shown. Output and vertical orientation are put back in a finally
 * block.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.pages.Page;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.swag.fx.commons.FxTestSupport;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.DeviceService;
import com.gluonhq.charm.down.plugins.OrientationService;
import com.gluonhq.charm.down.plugins.desktop.DesktopOrientationService;

import javafx.css.PseudoClass;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Label;

/**
 * Toasts and rotation from the running program.
 */
public class RootTest {

    /**
     * Set once in start and shared by both tests, so a changed BLE flag or current page carries
     * over.
     */
    private static AppModel model;

    @BeforeClass
    public static void start() throws Exception {
        model = AppHarness.startAtHome();
    }

    @Test
    public void beaconButtonSwitchesBeaconsAndSaysSoInAToast() throws Exception {
        // The starting flag is read rather than assumed, so the test passes with whichever value
        // is current; two presses bring it back to that value.
        boolean before = model.isUseBle();

        AppHarness.fire("#bleButton");
        assertEquals(!before, model.isUseBle());
        // The expected text follows the old value: with before true, the first press turns beacons
        // off and the toast must read ble.off.
        assertTrue(AppHarness.toastShown(AppHarness.main.getResource().getGuaranteedString(before ? "ble.off" : "ble.on")));

        AppHarness.fire("#bleButton");
        assertEquals(before, model.isUseBle());
        assertTrue(AppHarness.toastShown(AppHarness.main.getResource().getGuaranteedString(before ? "ble.on" : "ble.off")));
        // a toast goes away by itself
        AppHarness.waitFor(() -> model.getRootContainer().lookup(".toast") == null, 10);
    }

    @Test
    public void rotationRelaysOutAndShowsThePageOnceAgain() throws Exception {
        // The cast assumes the desktop orientation service, whose setOrientation lets the test
        // rotate the layout without a device.
        DesktopOrientationService orientation = (DesktopOrientationService) Services.get(OrientationService.class).get();
        // Usage lines are filtered by this uuid, so only views from this program are counted.
        String device = Services.get(DeviceService.class).get().getUuid();
        PrintStream out = System.out;
        ByteArrayOutputStream usage = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach usage promptly, while the first stream keeps it
        // on the console.
        System.setOut(new PrintStream(new TeeStream(out, usage), true));
        try {
            FxTestSupport.runFx(() -> {
                model.setCurrentPage(model.getGuide().getObject("o-red-square"));
                model.setNavigation(HsgNavigationType.OBJECT);
            });
            // Waiting for exactly one view fixes the starting count before the rotation.
            AppHarness.waitFor(() -> views(usage, device, "o-red-square") == 1, 10);
            // Kept for an identity check: after rotation the same Page instance must still be
            // current, with only its content rebuilt.
            Page page = (Page) model.getCurrentComponent();

            FxTestSupport.runFx(() -> orientation.setOrientation(Orientation.HORIZONTAL));
            Node content = AppHarness.lookup(".content");
            assertTrue(content.getPseudoClassStates().contains(PseudoClass.getPseudoClass("horizontal")));
            assertFalse(content.getPseudoClassStates().contains(PseudoClass.getPseudoClass("vertical")));
            // the page is built again for the new layout: one more view
            AppHarness.waitFor(() -> views(usage, device, "o-red-square") == 2, 10);
            assertTrue(page == model.getCurrentComponent());
            assertTrue(AppHarness.lookup(".content-center").lookup(".page") != null);

            // the next page's view is logged after anything the rotation logs
            FxTestSupport.runFx(() -> {
                model.setCurrentPage(model.getGuide().getObject("o-blue-circle"));
                model.setNavigation(HsgNavigationType.OBJECT);
            });
            AppHarness.waitFor(() -> views(usage, device, "o-blue-circle") == 1, 10);
            // The blue-circle view is already logged, so a red-square count still at 2 shows the
            // rotation added no third view.
            assertEquals(2, views(usage, device, "o-red-square"));
        } finally {
            System.setOut(out);
            // Reset in finally so later tests start vertical even if an assertion failed; the last
            // assertion checks that the reset took effect.
            FxTestSupport.runFx(() -> orientation.setOrientation(Orientation.VERTICAL));
        }
        assertTrue(AppHarness.lookup(".content").getPseudoClassStates().contains(PseudoClass.getPseudoClass("vertical")));
    }

    /** View events of the object from this program that reached the usage server stand-in (it prints each post). */
    private static int views(ByteArrayOutputStream usage, String device, String id) {
        // Rereads the whole buffer on each call, so the count covers everything printed since the
        // tee was installed. A line counts only if it starts with USAGE and contains "VIEW" in
        // quotes, the device uuid and object: plus the id.
        int count = 0;
        for (String line : usage.toString().split("\n")) {
            if (line.startsWith("USAGE") && line.contains("\"VIEW\"") && line.contains(device) && line.contains("object:" + id)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Copies every write to both streams, first then second. Because both methods are synchronized
     * on the instance, each call finishes on both streams before another call starts.
     */
    private static final class TeeStream extends OutputStream {
        private final OutputStream first;
        private final OutputStream second;

        TeeStream(OutputStream first, OutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public synchronized void write(int b) throws java.io.IOException {
            first.write(b);
            second.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) throws java.io.IOException {
            first.write(b, off, len);
            second.write(b, off, len);
        }
    }
}
