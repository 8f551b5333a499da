/*
 * Stand-in for the Configuration class of the app's own BLE plugin, which lives in Charm Down's
 * package but is not Charm Down's and is not served; only the members the program and the desktop
 * BLEService call.
 */
package com.gluonhq.charm.down.plugins;

import java.util.ArrayList;
import java.util.List;

/**
 * The beacon UUIDs a BLE scan looks for.
 */
public class Configuration {

    private final List<String> uuids = new ArrayList<>();

    public Configuration(String uuid) {
        uuids.add(uuid);
    }

    public void addUuid(String uuid) {
        uuids.add(uuid);
    }

    public List<String> getUuids() {
        return uuids;
    }
}
