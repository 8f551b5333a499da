/*
 * Checks that the config service writes a default config.json into an empty directory and leaves
 * an existing file alone on a later call. The service gets its ObjectMapper through the
 * afterburner Injector, so the mapper is registered before members are injected. The injector is
 * cleared after each test so that registrations don't carry over into the next one.
 */
package ch.dorlavo.swag.fx.commons.config;

import com.airhacks.afterburner.injection.Injector;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class ConfigServiceImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetInjected() {
        Injector.forgetAll();
    }

    @Test
    public void writesTheDefaultConfigOnTheFirstRunOnly() throws Exception {
        // as BaseInjectorConfig creates it
        final ObjectMapper mapper = new ObjectMapper();
        // Registered before injectMembers so that injection finds a mapper for the service.
        Injector.setModelOrService(ObjectMapper.class, mapper);
        final ConfigService service = new ConfigServiceImpl();
        Injector.injectMembers(ConfigServiceImpl.class, service);

        final File dir = folder.getRoot();
        final File file = new File(dir, "config.json");
        service.loadOnFirstRun(dir);
        // A file version of 1 is the default that the first call is expected to write.
        assertEquals(1, mapper.readValue(file, Config.class).getFileVersion());

        final Config changed = new Config();
        changed.setFileVersion(5);
        mapper.writeValue(file, changed);
        // The file now holds version 5, and the second call must not replace it, so 5 is read
        // back.
        service.loadOnFirstRun(dir);
        assertEquals(5, mapper.readValue(file, Config.class).getFileVersion());
    }
}
