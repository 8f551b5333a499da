package ch.dorlavo.swag.fx.commons.config;

import java.io.File;

/**
 * Keeps the {@link Config} of the application as a file in a folder, e.g. the private storage.
 */
public interface ConfigService {

    /**
     * Loads the config file of the folder, or starts with an empty config if there is none.
     *
     * @param dir the folder of the config file.
     */
    void init(File dir);

    /**
     * On the first run, that is while the folder has no config file yet, the default config of
     * the application is written there. Then the config file is loaded as by {@link #init(File)}.
     * A config file that exists is never overwritten.
     *
     * @param dir the folder of the config file.
     */
    void loadOnFirstRun(File dir);
}
