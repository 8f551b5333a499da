/*
 * Implements both FXMLLoader creation and UIComponent loading by forwarding every call to two
 * Afterburner-backed services it creates itself. Because these delegates are its own instances,
 * they are separate from the FXMLLoaderService and UILoaderService objects that BaseInjectorConfig
 * binds, and an alternate class loader set on those bound objects does not reach this class.
 */
package ch.dorlavo.swag.fx.commons.inject.impl;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.inject.UIComponentType;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.layout.Pane;

/**
 * Combines the Afterburner based {@link FXMLLoaderServiceAfterburner} and {@link UILoaderServiceAfterburner}.
 */
public class UIComponentLoaderAfterburner implements UIComponentLoader
{
    /**
     * Its setOtherClassLoader is never called here, so FXML locations are always resolved through
     * the local resource lookup.
     */
    private final FXMLLoaderServiceAfterburner fxml;
    private final UILoaderServiceAfterburner ui;

    public UIComponentLoaderAfterburner()
    {
        super();
        fxml = new FXMLLoaderServiceAfterburner();
        // This delegate holds no state besides its static logger, so a private instance behaves
        // like any other.
        ui = new UILoaderServiceAfterburner();
    }

    @Override
    public FXMLLoader getLoader()
    {
        return this.fxml.getLoader();
    }

    @Override
    public FXMLLoader getLoader(URL path)
    {
        return this.fxml.getLoader(path);
    }

    @Override
    public FXMLLoader getLoader(final UIComponentType definition)
    {
        return this.fxml.getLoader(definition);
    }

    @Override
    public FXMLLoader getLoader(URL path, ResourceBundle resourceBundle)
    {
        return this.fxml.getLoader(path, resourceBundle);
    }

    @Override
    public FXMLLoader getLoader(final UIComponentType definition, final ResourceBundle resourceBundle)
    {
        return this.fxml.getLoader(definition, resourceBundle);
    }

    @Override
    public <CONTENT, INIT> Optional<UIComponent<CONTENT, INIT>> loadUI(final UIComponentType definition)
    {
        // All three loadUI variants end in the delegate's four-argument method, which receives
        // null for any pane or parameter not given.
        return this.ui.loadUI(definition);
    }

    @Override
    public <CONTENT, INIT> Optional<UIComponent<CONTENT, INIT>> loadUI(final UIComponentType definition, final Pane pane)
    {
        return this.ui.loadUI(definition, pane);
    }

    @Override
    public <CONTENT, INIT> Optional<UIComponent<CONTENT, INIT>> loadUI(final UIComponentType definition,
                                                                       final Pane pane,
                                                                       final CONTENT contentParams,
                                                                       final INIT initParams)
    {
        return this.ui.loadUI(definition, pane, contentParams, initParams);
    }
}
