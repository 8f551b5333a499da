package ch.dorlavo.fx.guide.hsg.utils;

/**
 * Fixed pages a menu link can name instead of a reference, e.g. the link "PLACES".
 */
public enum FixPage {

    HOME,
    SEARCH,
    SETTINGS,
    ARTISTS,
    OBJECTS,
    PLACES,
    OPENING;

    /**
     * Finds the fixed page named by a link, ignoring case.
     *
     * @param link link of a menu entry
     * @return the fixed page, or <code>null</code> if the link names none (e.g. an app reference or a web address)
     */
    public static FixPage find(String link) {
        if (link == null) {
            return null;
        }
        for (FixPage page : values()) {
            if (page.name().equalsIgnoreCase(link)) {
                return page;
            }
        }
        return null;
    }
}
