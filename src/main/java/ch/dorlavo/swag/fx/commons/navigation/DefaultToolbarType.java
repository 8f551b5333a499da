package ch.dorlavo.swag.fx.commons.navigation;

/**
 * The toolbar types every application has.
 */
public enum DefaultToolbarType implements ToolbarType {
    /**
     * A toolbar without any special handling.
     */
    EMPTY(-1);

    private final int index;

    DefaultToolbarType(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
