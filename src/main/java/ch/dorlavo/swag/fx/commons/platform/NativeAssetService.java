package ch.dorlavo.swag.fx.commons.platform;

import java.io.File;

/**
 * Platform hook for simulation assets. Expected outcomes come back as a boolean; failures come as
 * an exception.
 */
public interface NativeAssetService {

    /**
     * Copies the simulation assets from app package to the internal app storage
     *
     * @return true if files copied or already exist, false otherwise
     * @throws NativeServiceException on failure
     */
    boolean copyAssetsToStorage() throws NativeServiceException;

    /**
     * Triggers a simulation asset update
     *
     * @return if the update was successfully triggered
     * @throws NativeServiceException on update failure
     */
    boolean triggerUpdate() throws NativeServiceException;

    /**
     * Returns the path for platform-specific storage of objects.
     */
    File getObjectsPath();
}
