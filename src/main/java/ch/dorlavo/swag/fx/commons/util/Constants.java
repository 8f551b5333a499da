package ch.dorlavo.swag.fx.commons.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javafx.util.Pair;

/**
 * Global constants of the framework and the debug flag.
 */
public final class Constants {

    /**
     * The date format of JSON data (and of the JSON mapper of {@link Utils#createObjectMapper()}).
     * A <code>DateFormat</code> is not thread safe, so share it only on one thread.
     */
    public static final DateFormat DEFAULT_JSON_DATE_TIME_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT);

    /**
     * Setting whether the intro is shown (on start-up).
     */
    public static final Pair<String, Class<Boolean>> SETTINGS_SHOW_INTRO = new Pair<>("app.showIntro",
            Boolean.class);

    /**
     * Content text sizes: the style class and its font size in points.
     */
    public static final Pair<String, Integer> SCIPAIR_TEXT_DEFAULT = new Pair<>("content-text-default", 14);
    public static final Pair<String, Integer> SCIPAIR_TEXT_LARGE = new Pair<>("content-text-large", 16);
    public static final Pair<String, Integer> SCIPAIR_TEXT_XLARGE = new Pair<>("content-text-xlarge", 18);
    public static final Pair<String, Integer> SCIPAIR_TEXT_XXLARGE = new Pair<>("content-text-xxlarge", 22);

    private static volatile boolean debug = false;

    private Constants() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        Constants.debug = debug;
    }
}
