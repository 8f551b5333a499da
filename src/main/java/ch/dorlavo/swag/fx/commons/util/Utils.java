package ch.dorlavo.swag.fx.commons.util;

import ch.dorlavo.swag.fx.commons.inject.Platform;

import java.net.URL;
import java.util.Locale;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Static helpers of the framework.
 */
public final class Utils {

    private static final Logger LOG = Logger.getLogger(Utils.class.getName());

    private Utils() {
    }

    /**
     * Creates a new JSON mapper. Unknown properties are ignored, dates use
     * {@link Constants#DEFAULT_JSON_DATE_TIME_FORMAT}.
     *
     * @return a new mapper
     */
    public static ObjectMapper createObjectMapper() {
        final ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setDateFormat(Constants.DEFAULT_JSON_DATE_TIME_FORMAT);
        return mapper;
    }

    /**
     * Instantiates the implementation of a native service for the current {@link Platform}. It is
     * named after the interface with the platform as suffix, e.g. <code>NativeAudioServiceAndroid</code>
     * or <code>NativeAudioServiceIOS</code> for <code>NativeAudioService</code>, and needs a public
     * constructor without arguments.
     *
     * @param service the interface of the service
     * @return the service, empty on the desktop or if the platform provides no service
     */
    public static <T> Optional<T> instantiateNativeService(Class<T> service) {
        final String suffix;
        switch (Platform.getCurrent()) {
            case ANDROID:
                suffix = "Android";
                break;
            case IOS:
                suffix = "IOS";
                break;
            default:
                return Optional.empty();
        }

        try {
            final Class<?> clazz = Class.forName(service.getName() + suffix);
            return Optional.of(service.cast(clazz.getDeclaredConstructor().newInstance()));
        } catch (ReflectiveOperationException e) {
            LOG.log(Level.WARNING, "No " + service.getSimpleName() + " for platform " + Platform.getCurrent(), e);
            return Optional.empty();
        }
    }

    /**
     * Resolves the platform variant of the framework's stylesheet
     * <code>/ch/dorlavo/swag/style.css</code>.
     *
     * @return the stylesheet, empty if there is none for the current platform
     */
    public static Optional<URL> resolvePlatformCssURL() {
        return resolvePlatformCssURL(Utils.class, "/ch/dorlavo/swag/", "style.css");
    }

    /**
     * Resolves the platform variant of a stylesheet: the name gets the lower case platform as
     * suffix, e.g. <code>style_android.css</code> for <code>style.css</code>.
     *
     * @param reference the class to resolve the path against
     * @param path      the folder, ending with a slash
     * @param name      the file name of the stylesheet
     * @return the stylesheet, empty if there is none for the current platform
     */
    public static Optional<URL> resolvePlatformCssURL(Class<?> reference, String path, String name) {
        final int dot = name.lastIndexOf('.');
        final String base = dot < 0 ? name : name.substring(0, dot);
        final String extension = dot < 0 ? "" : name.substring(dot);
        final String platform = Platform.getCurrent().name().toLowerCase(Locale.ROOT);
        return Optional.ofNullable(reference.getResource(path + base + "_" + platform + extension));
    }
}
