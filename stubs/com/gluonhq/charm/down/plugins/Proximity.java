/*
 * Stand-in for the Proximity enum of the app's own BLE plugin, which lives in Charm Down's package
 * but is not Charm Down's and is not served.
 */
package com.gluonhq.charm.down.plugins;

/**
 * How near a beacon is, as the platform estimates it from the signal.
 */
public enum Proximity {
    UNKNOWN,
    IMMEDIATE,
    NEAR,
    FAR
}
