/*
 * Stand-in for the ScanDetection class of the app's own BLE plugin, which lives in Charm Down's
 * package but is not Charm Down's and is not served; only the members the program and the desktop
 * BLEService call.
 */
package com.gluonhq.charm.down.plugins;

/**
 * One sighting of a beacon during a BLE scan.
 */
public class ScanDetection {

    private final String uuid;
    private final int major;
    private final int minor;
    private final int rssi;
    private final Proximity proximity;

    public ScanDetection(String uuid, int major, int minor, int rssi, Proximity proximity) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
        this.proximity = proximity;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    /**
     * @return the signal strength in dBm
     */
    public int getRssi() {
        return rssi;
    }

    public Proximity getProximity() {
        return proximity;
    }
}
