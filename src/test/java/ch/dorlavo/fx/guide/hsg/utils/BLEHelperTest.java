package ch.dorlavo.fx.guide.hsg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.BeaconEntry;
import ch.dorlavo.swag.fx.commons.FxTestSupport;

import com.gluonhq.charm.down.plugins.Proximity;
import com.gluonhq.charm.down.plugins.desktop.DesktopBLEService;

/**
 * The proximity rules BLEHelper applies to the stand-in's readings in the running program: the model's RSSI
 * thresholds (the sensitivity) override the reported proximity, and unknown readings are dropped. Beacon dialogs
 * are off here, so no nearby snack appears. The second test goes on from the first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BLEHelperTest {

    private static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";

    private static AppModel model;

    @BeforeClass
    public static void start() throws Exception {
        // minor:rssi:reported proximity; the unknown reading comes first in a round, so it is handled before the others
        System.setProperty(DesktopBLEService.BEACONS_PROPERTY, beacons("4:-95:UNKNOWN", "1:-50:FAR", "2:-70:UNKNOWN", "3:-95:IMMEDIATE"));
        AppHarness.serve(AppHarness.SAMPLE_CONTENT);
        AppHarness.freshStorage(Map.of("app.showIntro", "false", Utils.SETTINGS_BLE_DIALOG.getKey(), "false"));
        model = AppHarness.launch();
        AppHarness.waitFor(() -> model.isUiReady() && entry(3) != null, 30);
        FxTestSupport.waitForFx();
    }

    private static String beacons(String... readings) {
        StringBuilder list = new StringBuilder();
        for (String reading : readings) {
            String[] r = reading.split(":");
            list.append(UUID).append(":100:").append(r[0]).append(':').append(r[1]).append(':').append(r[2]).append(' ');
        }
        return list.toString();
    }

    private static BeaconEntry entry(int minor) {
        return model.getBeaconEntryMap().get(UUID + ":100:" + minor);
    }

    private static Proximity proximity(int minor) throws Exception {
        return FxTestSupport.onFx(() -> entry(minor) == null ? null : entry(minor).getProximity());
    }

    @Test
    public void a_thresholdsOverrideTheReportedProximityAndUnknownReadingsAreDropped() throws Exception {
        // defaults: immediate from -65 dBm, near from -90 dBm
        assertEquals(Proximity.IMMEDIATE, proximity(1));
        assertEquals(Proximity.NEAR, proximity(2));
        assertEquals(Proximity.FAR, proximity(3));
        assertNull(proximity(4));
        // a far beacon still marks its object nearby; a dropped one does not
        assertEquals(Boolean.TRUE, FxTestSupport.onFx(() -> model.getNearbyObjects().get("o-green-triangle")));
        assertFalse(FxTestSupport.onFx(() -> model.getNearbyObjects().containsKey("o-yellow-star")));
        assertNull(AppHarness.lookup(".ble-nearby"));
    }

    @Test
    public void b_theSensitivityMovesTheThresholds() throws Exception {
        FxTestSupport.runFx(() -> {
            model.setRssiImmediate(-75);
            model.setRssiNear(-100);
        });
        AppHarness.waitFor(() -> entry(4) != null, 10);
        AppHarness.waitFor(() -> entry(3).getProximity() == Proximity.NEAR && entry(2).getProximity() == Proximity.IMMEDIATE, 10);
        assertEquals(Proximity.NEAR, proximity(4));
        assertEquals(Boolean.TRUE, FxTestSupport.onFx(() -> model.getNearbyObjects().get("o-yellow-star")));
    }
}
