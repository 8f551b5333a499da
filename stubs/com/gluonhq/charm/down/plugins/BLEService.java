/*
 * Stand-in for the app's own BLEService plugin interface (not Charm Down's BleService), which lives
 * in Charm Down's package and is not served; only the members the program calls.
 */
package com.gluonhq.charm.down.plugins;

import java.util.function.Consumer;

/**
 * Scans for Bluetooth LE beacons.
 */
public interface BLEService {

    /**
     * Prepares the Bluetooth adapter.
     */
    void init();

    /**
     * Starts scanning for the beacons of the configuration; each sighting is handed to the
     * callback, which may be called on any thread.
     */
    void start(Configuration configuration, Consumer<ScanDetection> callback);

    /**
     * Stops the scan started last.
     */
    void stop();
}
