package ch.dorlavo.swag.fx.commons.resource;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ReadOnlyObjectProperty;

/**
 * Locale aware access to the strings of an application. The strings come from a resource bundle,
 * and translations set at run time override them.
 */
public interface Resource {

    /**
     * @return the locale the strings are currently read for.
     */
    Locale getLocale();

    /**
     * Changes with every {@link #setLanguage(String)} that selects another language.
     *
     * @return the locale the strings are currently read for.
     */
    ReadOnlyObjectProperty<Locale> localeProperty();

    /**
     * Switches the strings to the given language, e.g. "de".
     *
     * @param language the language code.
     */
    void setLanguage(String language);

    /**
     * Never returns null: a missing key gives the key enclosed in '!', e.g. "!title!".
     *
     * @param key the key of the string.
     * @param args if given, the string is a format pattern and they are its arguments
     *             (formatted for the current locale).
     * @return the string of the key in the current language.
     */
    String getGuaranteedString(String key, Object... args);

    /**
     * @param key the key of the string.
     * @return the string of the key read as an integer, empty if the key is missing or not a
     *          number.
     */
    Optional<Integer> getInteger(String key);

    /**
     * @param key the key of the string.
     * @param defaultValue returned if the key is missing or not a number.
     * @return the string of the key read as an integer.
     */
    int getInteger(String key, int defaultValue);

    /**
     * @param key the key of the string.
     * @return a binding that follows the string of the key through language changes.
     */
    StringBinding getBinding(String key);

    /**
     * Sets translations, e.g. delivered with a content update, that override the strings of the
     * bundle. They replace the translations set before and hold for the language that is current
     * when they are set.
     *
     * @param translations the texts by key, in the current language.
     */
    void setTranslations(Map<String, String> translations);
}
