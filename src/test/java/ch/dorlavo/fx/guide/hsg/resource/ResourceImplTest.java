/*
 * Checks ResourceImpl's string lookup, locale switching, bindings, integer reading and translation
 * overrides against the app's bundled text files. Each test builds a fresh instance.
 */
package ch.dorlavo.fx.guide.hsg.resource;

import ch.dorlavo.swag.fx.commons.resource.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javafx.beans.binding.StringBinding;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ResourceImplTest {

    @Test
    public void looksUpStringsWithFallbacksAndSwitchesLanguage() {
        // The JVM default is set to German and restored in finally. The English result below then
        // shows that the default locale is not used, and other tests keep their own locale.
        final Locale systemLocale = Locale.getDefault();
        Locale.setDefault(Locale.GERMAN);
        try {
            final Resource resource = new ResourceImpl();
            // English until a language is set, whatever the system's locale
            assertEquals(Locale.ENGLISH, resource.getLocale());
            assertEquals("Settings", resource.getGuaranteedString("settings.title"));
            // A missing key does not throw; it comes back wrapped in exclamation marks.
            assertEquals("!no.such.key!", resource.getGuaranteedString("no.such.key"));

            // The binding is taken while English is set, and the later checks show it follows each
            // language change.
            final StringBinding title = resource.getBinding("settings.title");
            final List<Locale> changes = new ArrayList<>();
            resource.localeProperty().addListener((o, ov, nv) -> changes.add(nv));

            resource.setLanguage("de");
            // Exactly one change event, carrying the German locale.
            assertEquals(Collections.singletonList(Locale.GERMAN), changes);
            assertEquals("Einstellungen", resource.getGuaranteedString("settings.title"));
            assertEquals("Einstellungen", title.get());
            // The argument 3 is formatted into the German pattern.
            assertEquals("Rundgang mit 3 Werken", resource.getGuaranteedString("home.tourSize", 3));
            // a key only in the default file
            assertEquals("http://localhost:8765/", resource.getGuaranteedString("link.updater.prod"));

            // a language without a file of its own gets the default file
            resource.setLanguage("fr");
            // The binding taken earlier updates too, back to the default file's text.
            assertEquals("Settings", title.get());
        } finally {
            Locale.setDefault(systemLocale);
        }
    }

    @Test
    public void readsIntegersAndLetTranslationsOverrideTheirLanguage() {
        final Resource resource = new ResourceImpl();
        assertEquals(Optional.of(2), resource.getInteger("language.count"));
        assertEquals("en:English", resource.getGuaranteedString("language.1"));
        // A value that is not a number gives empty, not an error. The two-argument form returns
        // its default, 7, for a missing key.
        assertEquals(Optional.empty(), resource.getInteger("settings.title"));
        assertEquals(7, resource.getInteger("no.such.key", 7));

        // The translations are set while English is active and apply only to English. German shows
        // its file text, and switching back to English brings the override back.
        resource.setTranslations(Collections.singletonMap("settings.title", "Options"));
        assertEquals("Options", resource.getGuaranteedString("settings.title"));
        resource.setLanguage("de");
        assertEquals("Einstellungen", resource.getGuaranteedString("settings.title"));
        resource.setLanguage("en");
        assertEquals("Options", resource.getGuaranteedString("settings.title"));
    }
}
