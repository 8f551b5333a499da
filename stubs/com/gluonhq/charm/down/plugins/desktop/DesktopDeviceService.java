/*
 * Stand-in for a DeviceService on the desktop (Charm Down's device plugin is not served and has no
 * desktop implementation).
 */
package com.gluonhq.charm.down.plugins.desktop;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.DeviceService;
import com.gluonhq.charm.down.plugins.SettingsService;

import java.util.UUID;

/**
 * Device on the desktop: its UUID is made once at random and kept in the settings.
 */
public class DesktopDeviceService implements DeviceService {

    private static final String UUID_KEY = "device.uuid";

    @Override
    public String getUuid() {
        SettingsService settings = Services.get(SettingsService.class).orElseThrow();
        String uuid = settings.retrieve(UUID_KEY);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            settings.store(UUID_KEY, uuid);
        }
        return uuid;
    }
}
