/*
 * Stand-in for DesktopStorageService of Charm Down's storage plugin (not served). The system
 * property hsg.storage.dir moves the private storage, so that runs and tests can start with a
 * fresh folder.
 */
package com.gluonhq.charm.down.plugins.desktop;

import com.gluonhq.charm.down.plugins.StorageService;

import java.io.File;
import java.util.Optional;

/**
 * Private storage on the desktop: the folder named by the system property hsg.storage.dir, else
 * ~/.gluon as in Charm Down. The property is read on every call; the folder is created when
 * missing.
 */
public class DesktopStorageService implements StorageService {

    public static final String STORAGE_DIR_PROPERTY = "hsg.storage.dir";

    @Override
    public Optional<File> getPrivateStorage() {
        String dir = System.getProperty(STORAGE_DIR_PROPERTY);
        File storage = dir != null ? new File(dir) : new File(System.getProperty("user.home"), ".gluon");
        if (!storage.isDirectory()) {
            storage.mkdirs();
        }
        return Optional.of(storage);
    }
}
