package ch.dorlavo.swag.fx.commons.navigation;

/**
 * The navigation types every application has.
 */
public enum DefaultNavigationType implements NavigationType {
    /**
     * No page is selected. Its index -1 is the "no page" index the back handler skips.
     */
    NONE(-1);

    private final int index;

    DefaultNavigationType(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
