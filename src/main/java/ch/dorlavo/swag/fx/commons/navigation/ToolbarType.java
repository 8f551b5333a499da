package ch.dorlavo.swag.fx.commons.navigation;

/**
 * {@link FunctionalInterface} for the toolbar types.
 *
 * @see DefaultToolbarType
 */
@FunctionalInterface
public interface ToolbarType {
    /**
     * Index identifying the toolbar type, used like NavigationType's index.
     */
    int getIndex();
}
