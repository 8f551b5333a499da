package ch.dorlavo.swag.fx.commons.inject;

/**
 * The platform the application runs on. The current value is set once at start-up (see
 * <code>BaseMain.setPlatform</code>) and read globally; until then it is {@link #DESKTOP}.
 */
public enum Platform {
    DESKTOP, ANDROID, IOS;

    private static Platform current = DESKTOP;

    public static Platform getCurrent() {
        return current;
    }

    public static void setCurrent(Platform platform) {
        current = platform;
    }

    public static boolean isDesktop() {
        return DESKTOP == current;
    }

    public static boolean isIOS() {
        return IOS == current;
    }
}
