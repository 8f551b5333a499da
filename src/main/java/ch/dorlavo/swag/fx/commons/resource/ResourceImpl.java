/*
 * Shared string resource that loads the "strings" bundle from BaseResource's package in English.
 * getInstance creates it on the first call and returns that same object afterwards.
 */
package ch.dorlavo.swag.fx.commons.resource;

import java.util.Locale;

/**
 * Helper class to load strings from a resource bundle.
 */
public class ResourceImpl extends BaseResource {

    private static ResourceImpl instance = null;

    public ResourceImpl() {
        // The locale is fixed to English whatever the device locale is.
        super(BaseResource.class.getPackage().getName(), "strings",
                Locale.ENGLISH);
    }

    public static ResourceImpl getInstance() {
        if (instance == null) {
            instance = new ResourceImpl();
        }
        return instance;
    }

}
