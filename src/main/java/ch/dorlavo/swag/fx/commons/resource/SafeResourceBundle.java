package ch.dorlavo.swag.fx.commons.resource;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper class to load strings from a resource bundle.
 */
public class SafeResourceBundle {

    private final static Logger LOG = Logger.getLogger(SafeResourceBundle.class.getName());

    private ResourceBundle bundle;

    public SafeResourceBundle(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public Locale getLocale() {
        return bundle.getLocale();
    }

    /**
     * Load and return specified resource as text string.
     *
     * @param resourceKey Identifier for the text resource
     * @return the resource string, or the key enclosed in '!' if the
     *          resource is missing
     */
    public String get(String resourceKey) {
        // Never throws for a missing key. It returns the key marked with '!' so gaps show up in
        // the text.
        try {
            return bundle.getString(resourceKey);
        } catch (MissingResourceException ex) {
            // Used when the stack trace is too short to name a calling location.
            String location = "n/a";
            // if we have at least 4 frames to reference obtain the location
            // and log the missing key
            if (ex.getStackTrace().length >= 4) {
                // extract the location with missing resource key
                // (stack trace entry at index 3)
                StackTraceElement el = ex.getStackTrace()[3];
                // Formatted as class.method:line, for example "a.B.c:42".
                location = String.format("%s.%s:%d", el.getClassName(), el.getMethodName(), el.getLineNumber());
            }
            LOG.log(
                Level.SEVERE,
                String.format("Bundle '%s', missing resource key: '%s' @ %s", bundle.getBaseBundleName(), resourceKey, location)
            );
              
            // For example, a missing key "title" gives "!title!".
            return ('!' +resourceKey + '!');
        }

    }

}
