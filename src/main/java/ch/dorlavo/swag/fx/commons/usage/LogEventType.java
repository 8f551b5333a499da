package ch.dorlavo.swag.fx.commons.usage;

/**
 * The kind of a {@link LogEvent}.
 */
public enum LogEventType {
    /**
     * The application was started.
     */
    APP_START,
    /**
     * A page or object was viewed.
     */
    VIEW
}
