package ch.dorlavo.swag.fx.commons.inject;

import java.util.Optional;

import javafx.scene.layout.Pane;

/**
 * Unified interface of loading a {@link UIComponent}.
 */
public interface UILoaderService
{
    /**
     * Load a {@link UIComponent} without building the underlying {@link Pane} and without initialization.
     *
     * @param definition the location to load into this UIComponent.
     * @param <CONTENT>  the type of the content parameter used to build the Pane
     * @param <INIT>     any custom initialization properties
     *
     * @return the Optional of the UIComponent.
     *
     * @see #loadUI(UIComponentType, Pane)
     * @see #loadUI(UIComponentType, Pane, Object, Object)
     */
    public <CONTENT, INIT> Optional<UIComponent<CONTENT, INIT>> loadUI(UIComponentType definition);

    /**
     * Load a {@link UIComponent} and append its underlying {@link Pane} to the given pane.
     *
     * @param definition the location to load into this UIComponent.
     * @param pane       the pane to append this extra UIComponent to.
     * @param <CONTENT>  the type of the content parameter used to build the Pane
     * @param <INIT>     any custom initialization properties
     *
     * @return the Optional of the UIComponent.
     *
     * @see #loadUI(UIComponentType)
     * @see #loadUI(UIComponentType, Pane, Object, Object)
     */
    public <CONTENT, INIT> Optional<UIComponent<CONTENT, INIT>> loadUI(UIComponentType definition, Pane pane);

    /**
     * Load a {@link UIComponent} with building the underlying {@link Pane}, and initializing it.
     *
     * @param definition    the location to load into this UIComponent.
     * @param pane          the pane to append this extra UIComponent to.
     * @param contentParams the parameter used to build the Pane
     * @param initParams    the parameter used to initialize the UIComponent
     * @param <CONTENT>     the type of the content parameter used to build the Pane
     * @param <INIT>        any custom initialization properties
     *
     * @return the Optional of the UIComponent.
     *
     * @see #loadUI(UIComponentType)
     * @see #loadUI(UIComponentType, Pane)
     */
    public <CONTENT, INIT> Optional<UIComponent<CONTENT, INIT>> loadUI(UIComponentType definition,
                                                                       Pane pane,
                                                                       CONTENT contentParams,
                                                                       INIT initParams);
}
