/*
 * Reads the Config from config.json in a folder with the injected Jackson mapper and keeps it in
 * the config field. It falls back to an empty Config when the file is missing or unreadable.
 * loadOnFirstRun first creates the file if it is absent, from the class path default or from an
 * empty Config, and then always loads it through init.
 */
package ch.dorlavo.swag.fx.commons.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;

/**
 * Stores the {@link Config} as JSON in the file "config.json". The default config of an
 * application is the class path resource "/config.json"; without one, an empty config is the
 * default.
 */
public class ConfigServiceImpl implements ConfigService {

    private final static Logger LOG = Logger.getLogger(ConfigServiceImpl.class.getName());

    private static final String CONFIG_FILE_NAME = "config.json";

    private static final String DEFAULT_CONFIG_RESOURCE = "/config.json";

    @Inject
    private ObjectMapper mapper;

    private Config config;

    @Override
    public void init(File dir) {
        final File file = new File(dir, CONFIG_FILE_NAME);
        // Reset first, so a failed read below leaves an empty config instead of the one from an
        // earlier call.
        config = new Config();
        if (file.exists()) {
            try {
                config = mapper.readValue(file, Config.class);
            } catch (IOException e) {
                LOG.log(Level.SEVERE, "Could not read the config file " + file + ", an empty config is used.", e);
            }
        }
    }

    @Override
    public void loadOnFirstRun(File dir) {
        final File file = new File(dir, CONFIG_FILE_NAME);
        if (!file.exists()) {
            // getResourceAsStream yields null when the resource is absent; try-with-resources then
            // skips closing it.
            try (InputStream defaultConfig = ConfigServiceImpl.class.getResourceAsStream(DEFAULT_CONFIG_RESOURCE)) {
                if (defaultConfig != null) {
                    Files.copy(defaultConfig, file.toPath());
                } else {
                    mapper.writeValue(file, new Config());
                }
                LOG.info("First run: the default config was written to " + file);
            } catch (IOException e) {
                LOG.log(Level.SEVERE, "Could not write the default config to " + file, e);
            }
        }
        // Runs even after a failed write, which then leaves an empty config.
        init(dir);
    }
}
