/*
 * Stand-in for the desktop implementation of the app's own BLEService plugin (not served). A
 * desktop has no beacons, so the beacons "in range" are listed by the system property
 * hsg.ble.beacons: entries uuid:major:minor:rssi:PROXIMITY separated by commas or white space,
 * or the path of a file holding such entries.
 */
package com.gluonhq.charm.down.plugins.desktop;

import com.gluonhq.charm.down.plugins.BLEService;
import com.gluonhq.charm.down.plugins.Configuration;
import com.gluonhq.charm.down.plugins.Proximity;
import com.gluonhq.charm.down.plugins.ScanDetection;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * BLE on the desktop: while started, it reports every second each listed beacon whose UUID is in
 * the configuration, on a scan thread of its own. The list is read anew on every round, so a file
 * can be edited to let beacons come and go.
 */
public class DesktopBLEService implements BLEService {

    public static final String BEACONS_PROPERTY = "hsg.ble.beacons";

    private static final Logger LOG = Logger.getLogger(DesktopBLEService.class.getName());

    private static final long SCAN_INTERVAL = 1000;

    private Timer scanTimer = null;

    @Override
    public void init() {
        // A desktop has no Bluetooth adapter to prepare.
    }

    @Override
    public synchronized void start(Configuration configuration, Consumer<ScanDetection> callback) {
        stop();
        scanTimer = new Timer("bleScan", true);
        scanTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                for (ScanDetection detection : readBeacons()) {
                    if (configuration.getUuids().stream().anyMatch(uuid -> uuid.equalsIgnoreCase(detection.getUuid()))) {
                        callback.accept(detection);
                    }
                }
            }
        }, 0, SCAN_INTERVAL);
    }

    @Override
    public synchronized void stop() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
    }

    private List<ScanDetection> readBeacons() {
        List<ScanDetection> detections = new ArrayList<>();
        String beacons = System.getProperty(BEACONS_PROPERTY, "");
        File file = new File(beacons);
        if (!beacons.isEmpty() && file.isFile()) {
            try {
                beacons = Files.readString(file.toPath());
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Could not read the beacons from " + file, e);
                return detections;
            }
        }
        for (String entry : beacons.trim().split("[,\\s]+")) {
            if (entry.isEmpty()) {
                continue;
            }
            String[] parts = entry.split(":");
            try {
                detections.add(new ScanDetection(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                        Integer.parseInt(parts[3]), Proximity.valueOf(parts[4].toUpperCase(Locale.ROOT))));
            } catch (RuntimeException e) {
                LOG.warning("Skipping beacon entry '" + entry + "', expected uuid:major:minor:rssi:PROXIMITY");
            }
        }
        return detections;
    }
}
