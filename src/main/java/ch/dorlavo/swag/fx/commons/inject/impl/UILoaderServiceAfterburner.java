/*
 * Creates UIComponent instances through Afterburner so their fields are injected, optionally
 * builds their Pane into a parent and initializes them, then registers Disposable components with
 * the DisposableHolder from the injector registry. The one- and two-argument loadUI calls delegate
 * to the four-argument one with nulls. Failures are logged and turned into an empty Optional
 * rather than thrown.
 */
package ch.dorlavo.swag.fx.commons.inject.impl;

import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.DisposableHolder;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentType;
import ch.dorlavo.swag.fx.commons.inject.UILoaderService;

import com.airhacks.afterburner.injection.Injector;

import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.Node;
import javafx.scene.layout.Pane;

/**
 * Custom implementation of loading UI elements, by using {@link UIComponent} instances,
 * delegating the building of the underlying {@link Pane} instance.
 *
 * {@code CONTENT} and {@code INIT} data is supported, as well.
 */
public class UILoaderServiceAfterburner implements UILoaderService
{
    private static final Logger LOG = Logger.getLogger(UILoaderServiceAfterburner.class.getName());

    @Override
    public <CONTENT, INIT> Optional<UIComponent<CONTENT, INIT>> loadUI(final UIComponentType definition)
    {
        // Without a pane, getContent and initialize are never called, so the caller receives an
        // unbuilt, uninitialized component.
        return this.loadUI(definition, null, null, null);
    }

    @Override
    public <CONTENT, INIT> Optional<UIComponent<CONTENT, INIT>> loadUI(final UIComponentType definition, final Pane pane)
    {
        return this.loadUI(definition, pane, null, null);
    }

    @Override
    public <CONTENT, INIT> Optional<UIComponent<CONTENT, INIT>> loadUI(final UIComponentType definition,
                                                                       final Pane pane,
                                                                       final CONTENT contentParams,
                                                                       final INIT initParams)
    {
        // A definition without a UI class yields an empty result without any logging.
        if (definition.getUIClass() == null)
        {
            return Optional.empty();
        }
        else
        {
            try
            {
                // Unchecked assignment: the CONTENT and INIT types come from the caller and are
                // not checked against the created class.
                UIComponent<CONTENT, INIT> uiCom = Injector.instantiatePresenter(definition.getUIClass());

                // If initialize throws, the built Pane is removed from the parent again and an
                // empty Optional is returned.
                if (pane != null)
                {
                    // add the auto generated Pane
                    final Node content = uiCom.getContent(contentParams);
                    // The Pane is attached before initialize runs, so initialize already sees its
                    // content inside the parent.
                    pane.getChildren().add(content);
                    // iff the previous operation did not fail, initialize it
                    try
                    {
                        uiCom.initialize(initParams);
                    }
                    catch (final Exception initEx)
                    {
                        pane.getChildren().remove(content);
                        // Rethrown so the outer catch logs it and returns empty, with the parent
                        // already restored.
                        throw initEx;
                    }
                }

                // Registration happens only after building and initializing succeeded, so a
                // component whose initialize threw is never tracked.
                if (uiCom instanceof Disposable)
                {
                    try
                    {
                        DisposableHolder holder = Injector.instantiateModelOrService(DisposableHolder.class);
                        // Skips a component already registered so disposeAll does not dispose it
                        // twice.
                        if (!holder.getDisposables().contains(uiCom))
                        {
                            holder.getDisposables().add((Disposable) uiCom);
                        }
                    }
                    catch (Exception ex)
                    {
                        LOG.log(Level.WARNING,
                                "Could not get DisposableHolder instance: " + ex.getMessage(),
                                ex);
                    }
                }

                return Optional.of(uiCom);
            }
            catch (final Exception ex)
            {
                // Covers instantiation, getContent and initialize failures alike; a failed holder
                // lookup is caught above and never reaches this point.
                LOG.log(Level.SEVERE, ex.getMessage(), ex);
                return Optional.empty();
            }
        }
    }
}
