/*
 * Builds FXMLLoader instances whose controllers are created through Afterburner's injector, so
 * FXML controllers get their fields injected from the registered models and services. Every
 * getLoader variant applies the optional alternate class loader and the same controller factory.
 * The UIComponentType variants first resolve the FXML location, preferring the alternate loader
 * and falling back to this class's own resource lookup. Controllers that implement Disposable are
 * added to the DisposableHolder held in the injector registry, whose disposeAll calls their
 * dispose.
 */
package ch.dorlavo.swag.fx.commons.inject.impl;

import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.DisposableHolder;
import ch.dorlavo.swag.fx.commons.inject.FXMLLoaderService;
import ch.dorlavo.swag.fx.commons.inject.UIComponentType;

import com.airhacks.afterburner.injection.Injector;

import java.net.URL;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXMLLoader;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

/**
 * Wrapper class for afterburner fx's factory in {@link FXMLLoader#setControllerFactory(javafx.util.Callback)}.
 */
public class FXMLLoaderServiceAfterburner implements FXMLLoaderService
{
    private static final Logger LOG = Logger.getLogger(FXMLLoaderServiceAfterburner.class.getName());

    /**
     * Loader for FXML resources and classes from another module; while null, FXMLLoader keeps its
     * default class loader and locations resolve only through this class.
     */
    private ClassLoader otherClassLoader = null;

    public FXMLLoaderServiceAfterburner()
    {
        super();
    }

    /**
     * Affects only loaders created after this call; loaders already handed out keep the class
     * loader they were given.
     */
    public void setOtherClassLoader(final ClassLoader otherClassLoader)
    {
        this.otherClassLoader = otherClassLoader;
    }

    @PostConstruct
    private void postConstruct()
    {

    }

    @Override
    public FXMLLoader getLoader()
    {
        FXMLLoader ldr = new FXMLLoader();
        // Applied to each new loader so that classes named in the FXML are resolved through the
        // alternate loader when one is set.
        if (otherClassLoader != null)
        {
            ldr.setClassLoader(otherClassLoader);
        }
        // Every controller the FXML names is created by controllerForClass instead of by
        // FXMLLoader's default reflective constructor call.
        ldr.setControllerFactory(this::controllerForClass);

        return ldr;
    }

    @Override
    public FXMLLoader getLoader(URL path)
    {
        FXMLLoader ldr = new FXMLLoader(path);
        if (otherClassLoader != null)
        {
            ldr.setClassLoader(otherClassLoader);
        }
        ldr.setControllerFactory(this::controllerForClass);

        return ldr;
    }

    @Override
    public FXMLLoader getLoader(final UIComponentType definition)
    {
        // orElse evaluates its argument eagerly, so the local getResource lookup runs even when
        // the alternate loader found the file; if neither finds it, the loader gets a null
        // location and has nothing to load.
        return getLoader(this.checkOtherClassLoader(definition)
                             .orElse(getClass().getResource(definition.getAbsoluteLocation())));
    }

    @Override
    public FXMLLoader getLoader(URL path, ResourceBundle resourceBundle)
    {
        FXMLLoader ldr = new FXMLLoader(path, resourceBundle);
        if (otherClassLoader != null)
        {
            ldr.setClassLoader(otherClassLoader);
        }
        ldr.setControllerFactory(this::controllerForClass);

        return ldr;
    }

    @Override
    public FXMLLoader getLoader(final UIComponentType definition, final ResourceBundle resourceBundle)
    {
        return getLoader(this.checkOtherClassLoader(definition)
                             .orElse(getClass().getResource(definition.getAbsoluteLocation())), resourceBundle);
    }

    private Optional<URL> checkOtherClassLoader(final UIComponentType definition)
    {

        // Returning empty when no alternate loader is set lets the callers fall through to the
        // local lookup.
        if (this.otherClassLoader != null)
        {
            URL resourceUrl = this.otherClassLoader.getResource(definition.getAbsoluteLocation());
            // ClassLoader.getResource expects names without a leading slash, so an absolute
            // location such as "/views/main.fxml" is retried as "views/main.fxml" when the first
            // lookup misses.
            if (resourceUrl == null && definition.getAbsoluteLocation().startsWith("/"))
            {
                resourceUrl = this.otherClassLoader.getResource(definition.getAbsoluteLocation().substring(1));
            }
            // A miss is logged but still reported as empty, so the caller falls back to the local
            // lookup.
            if (resourceUrl == null)
            {
                LOG.log(Level.SEVERE,
                        String.format(Locale.ROOT,
                                      "Could not find resource for UIComponent '%s'!",
                                      definition.getAbsoluteLocation()));
            }

            return Optional.ofNullable(resourceUrl);
        }
        else
        {
            return Optional.empty();
        }
    }

    /**
     * Callback for {@link FXMLLoader#setControllerFactory(javafx.util.Callback)}. Supplies back a class
     * constructed by the {@link Injector}.
     *
     * @param clazz the controller class
     *
     * @return the constructed class
     */
    final Object controllerForClass(Class<?> clazz)
    {
        try
        {
            // Afterburner creates the instance and injects its fields from the registered models
            // and services.
            Object oController = Injector.instantiatePresenter(clazz);
            if (oController instanceof Disposable)
            {
                try
                {
                    // Resolves the DisposableHolder bound in the injector registry, the same one
                    // other loaders register with.
                    DisposableHolder holder = Injector.instantiateModelOrService(DisposableHolder.class);
                    // The contains check keeps a controller from being listed twice, so disposeAll
                    // calls its dispose only once.
                    if (!holder.getDisposables().contains(oController))
                    {
                        holder.getDisposables().add((Disposable) oController);
                    }
                }
                catch (Exception ex)
                {
                    // A failed lookup only logs; the controller is still returned and used, but
                    // the holder will not dispose it.
                    LOG.log(Level.WARNING, "Could not get DisposableHolder instance: " + ex.getMessage(), ex);
                }
            }
            return oController;
        }
        catch (Exception ex)
        {
            // Creation failures are logged and rethrown to FXMLLoader with the original cause.
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            throw new IllegalStateException("Could not create controller " + clazz.getName(), ex);
        }
    }

    @PreDestroy
    private void preDestroy()
    {

    }
}
