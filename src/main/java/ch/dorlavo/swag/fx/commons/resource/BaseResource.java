package ch.dorlavo.swag.fx.commons.resource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;

/**
 * Reads the strings from the properties bundle "packageName.bundleName" (e.g. "i18n.strings" is
 * /i18n/strings.properties, /i18n/strings_de.properties, ...). The file without a language suffix
 * holds the strings in the default locale and serves every language that has no file of its own
 * and every key missing in a language's file. The default locale of the system plays no part.
 */
public abstract class BaseResource implements Resource {

    private final static Logger LOG = Logger.getLogger(BaseResource.class.getName());

    private static final ResourceBundle.Control CONTROL =
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    private final String baseName;

    private final ReadOnlyObjectWrapper<Locale> locale = new ReadOnlyObjectWrapper<>(this, "locale");

    private SafeResourceBundle bundle;

    /**
     * Set from other threads (e.g. an update task), so it is swapped as a whole.
     */
    private volatile Map<String, String> translations = Collections.emptyMap();

    private volatile Locale translationsLocale;

    /**
     * @param packageName the package of the bundle, e.g. "i18n".
     * @param bundleName the name of the bundle, e.g. "strings".
     * @param defaultLocale the locale in effect until {@link #setLanguage(String)} is called.
     */
    protected BaseResource(String packageName, String bundleName, Locale defaultLocale) {
        this.baseName = packageName + "." + bundleName;
        setLocale(defaultLocale);
    }

    private void setLocale(Locale newLocale) {
        // The bundle changes before the property, so listeners already read the new strings.
        bundle = new SafeResourceBundle(ResourceBundle.getBundle(baseName, newLocale, CONTROL));
        locale.set(newLocale);
    }

    @Override
    public Locale getLocale() {
        return locale.get();
    }

    @Override
    public ReadOnlyObjectProperty<Locale> localeProperty() {
        return locale.getReadOnlyProperty();
    }

    @Override
    public void setLanguage(String language) {
        setLocale(new Locale(language));
    }

    private String getString(String key) {
        String translation = getLocale().equals(translationsLocale) ? translations.get(key) : null;
        return translation != null ? translation : bundle.get(key);
    }

    @Override
    public String getGuaranteedString(String key, Object... args) {
        String value = getString(key);
        return args.length > 0 ? String.format(getLocale(), value, args) : value;
    }

    @Override
    public Optional<Integer> getInteger(String key) {
        String value = getString(key);
        try {
            return Optional.of(Integer.valueOf(value.trim()));
        } catch (NumberFormatException ex) {
            LOG.log(Level.WARNING, String.format("Resource key '%s' is not an integer: '%s'", key, value));
            return Optional.empty();
        }
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        return getInteger(key).orElse(defaultValue);
    }

    @Override
    public StringBinding getBinding(String key) {
        return Bindings.createStringBinding(() -> getGuaranteedString(key), locale);
    }

    @Override
    public void setTranslations(Map<String, String> translations) {
        this.translations = new HashMap<>(translations);
        translationsLocale = getLocale();
    }

}
