/*
 * Stand-in for Charm Down's StorageService plugin interface (not served); only the members the
 * program calls.
 */
package com.gluonhq.charm.down.plugins;

import java.io.File;
import java.util.Optional;

/**
 * Storage of the device.
 */
public interface StorageService {

    /**
     * @return the folder private to the application, if the platform has one
     */
    Optional<File> getPrivateStorage();
}
