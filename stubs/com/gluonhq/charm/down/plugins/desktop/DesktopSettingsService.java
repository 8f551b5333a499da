/*
 * Stand-in for DesktopSettingsService of Charm Down's settings plugin (not served).
 */
package com.gluonhq.charm.down.plugins.desktop;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.SettingsService;
import com.gluonhq.charm.down.plugins.StorageService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Settings on the desktop: the properties file settings.properties in the private storage,
 * written again on every store. When the private storage has moved (see DesktopStorageService)
 * the file of the new folder is read.
 */
public class DesktopSettingsService implements SettingsService {

    private static final Logger LOG = Logger.getLogger(DesktopSettingsService.class.getName());

    private static final String SETTINGS_FILE = "settings.properties";

    private final Properties settings = new Properties();
    private File settingsFile = null;

    @Override
    public synchronized void store(String key, String value) {
        File file = load();
        settings.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            settings.store(out, null);
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Could not write the settings to " + file, e);
        }
    }

    @Override
    public synchronized String retrieve(String key) {
        load();
        return settings.getProperty(key);
    }

    private File load() {
        File file = new File(Services.get(StorageService.class).flatMap(StorageService::getPrivateStorage).orElseThrow(), SETTINGS_FILE);
        if (!file.equals(settingsFile)) {
            settingsFile = file;
            settings.clear();
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    settings.load(in);
                } catch (IOException e) {
                    LOG.log(Level.WARNING, "Could not read the settings from " + file, e);
                }
            }
        }
        return file;
    }
}
