/*
 * Stand-in for Charm Down's DeviceService plugin interface (not served); only the members the
 * program calls.
 */
package com.gluonhq.charm.down.plugins;

/**
 * Information about the device.
 */
public interface DeviceService {

    /**
     * @return an identifier of this device that stays the same between runs
     */
    String getUuid();
}
