package ch.dorlavo.swag.fx.commons.inject;

/**
 * Interface to link fxml locations to controller classes.
 */
public interface UIComponentType
{
    /**
     * Get the location of the fxml resource.
     *
     * @return the resource location.
     */
    public String getAbsoluteLocation();

    /**
     * Get the custom class of the {@link UIComponent} to use.
     *
     * @return the custom {@link UIComponent} class, or null if there is none.
     */
    public Class<? extends UIComponent> getUIClass();
}
