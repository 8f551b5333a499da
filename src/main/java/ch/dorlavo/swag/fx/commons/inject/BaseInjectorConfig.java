package ch.dorlavo.swag.fx.commons.inject;

import ch.dorlavo.swag.fx.commons.config.ConfigService;
import ch.dorlavo.swag.fx.commons.config.ConfigServiceImpl;
import ch.dorlavo.swag.fx.commons.inject.impl.FXMLLoaderServiceAfterburner;
import ch.dorlavo.swag.fx.commons.inject.impl.UIComponentLoaderAfterburner;
import ch.dorlavo.swag.fx.commons.inject.impl.UILoaderServiceAfterburner;
import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.navigation.BackHandler;
import ch.dorlavo.swag.fx.commons.navigation.back.BackHandlerImpl;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.text.TextFlowServiceImpl;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.stage.Stage;

/**
 * Configuration object for the injection service for the BaseInjector.
 */
public class BaseInjectorConfig
{
    private static final Logger LOG = Logger.getLogger(BaseInjectorConfig.class.getName());

    /**
     * Set only by getInstance with arguments; newInstance never replaces it.
     */
    private static BaseInjectorConfig instance = null;

    private final Injector injector;
    private final DisposableHolder holder;
    private final UIComponentLoader loader;
    private final FXMLLoaderService fxmlLoader;
    private final UILoaderService uiLoader;
    private final TextFlowService textFlowService;
    private final BackHandler backHandler;

    private final Stage stage;
    private final ObjectMapper mapper;
    private final ApplicationModel model;
    private final Resource resource;

    private final ConfigService configService;

    /**
     * Every construction writes into Afterburner's static registry, so the most recently built
     * config's bindings win, while the singleton may still point to an older config.
     */
    private BaseInjectorConfig(Stage stage, ObjectMapper mapper, ApplicationModel model, Resource resource)
    {
        injector = new BaseInjector();
        holder = new DisposableHolder();
        loader = new UIComponentLoaderAfterburner();
        fxmlLoader = new FXMLLoaderServiceAfterburner();
        uiLoader = new UILoaderServiceAfterburner();
        textFlowService = new TextFlowServiceImpl();
        backHandler = new BackHandlerImpl();

        // Sends Afterburner's own log messages to java.util.logging at FINEST, so they stay hidden
        // at default levels.
        com.airhacks.afterburner.injection.Injector.setLogger(msg -> LOG.log(Level.FINEST, msg));

        this.stage = stage;
        this.mapper = mapper;
        this.model = model;
        this.resource = resource;


        // Null arguments are not bound; any earlier binding for that type stays in the global
        // registry.
        if (this.stage != null)
        {
            this.bind(Stage.class, stage);
        }
        if (this.mapper != null)
        {
            this.bind(ObjectMapper.class, mapper);
        }
        if (this.model != null)
        {
            this.bind(ApplicationModel.class, model);
        }
        if (this.resource != null)
        {
            this.bind(Resource.class, resource);
        }

        // config binds
        this.bind(Injector.class, injector);
        this.bind(DisposableHolder.class, holder);
        this.bind(UIComponentLoader.class, loader);
        this.bind(FXMLLoaderService.class, fxmlLoader);
        this.bind(UILoaderService.class, uiLoader);
        this.bind(TextFlowService.class, textFlowService);
        this.bind(BackHandler.class, backHandler);


        // Created here rather than through the registry, so its members can be injected explicitly
        // after all services above are bound.
        configService = new ConfigServiceImpl();


        // Must follow the binds above, because injection resolves fields from the registry as it
        // is at this moment.
        com.airhacks.afterburner.injection.Injector.injectMembers(ConfigServiceImpl.class, configService);


        // Bound only once its fields are filled, so registry lookups never get a half-injected
        // ConfigService.
        this.bind(ConfigService.class, configService);
    }

    /**
     * Hook for further initialization; does nothing by default.
     */
    public void init()
    {

    }

    /**
     * Binds an object of a type to each other
     *
     * @param clazz  the Class to link the object to
     * @param object the object
     * @param <T>    the Object type
     */
    public <T> void bind(Class<T> clazz, T object)
    {
        // Afterburner's registry is static and keyed by class: binding the same class again
        // replaces the earlier object for all later lookups.
        com.airhacks.afterburner.injection.Injector.setModelOrService(clazz, object);
    }

    /**
     * Creates a new instance using the defined services.
     *
     * @param stage       the instance of the {@link Stage}
     * @param mapper      the instance of the {@link ObjectMapper}
     * @param model       the instance of the {@link ApplicationModel}
     * @param resource    the instance of the {@code resource} object, that can hold any generic resource
     *
     * @return            the new {@link BaseInjectorConfig} instance
     */
    public static BaseInjectorConfig newInstance(Stage stage,
                                                 ObjectMapper mapper,
                                                 ApplicationModel model,
                                                 Resource resource)
    {
        return new BaseInjectorConfig(stage, mapper, model, resource);
    }

    /**
     * Creates a new instance using the same services of the existing one as passed over by
     * {@link #getInstance(Stage, ObjectMapper, ApplicationModel, Resource)}.
     * <p>
     * If no BaseInjectorConfig instance was already created, this method will create a empty {@link Optional} as it
     * does not know about the other services like {@link Stage}, {@link ObjectMapper}, etc.
     * <p>
     * If {@link #getInstance(Stage, ObjectMapper, ApplicationModel, Resource)} was called, the "copy" here will be
     * done using the same services.
     *
     * @return            the new {@link BaseInjectorConfig} instance
     */
    public static Optional<BaseInjectorConfig> newInstance()
    {
        // The copy shares only stage, mapper, model and resource; injector, holder and loaders are
        // new and rebound, so later registry lookups get a new, empty DisposableHolder.
        return instance == null
               ? Optional.empty()
               : Optional.of(new BaseInjectorConfig(instance.stage,
                                                    instance.mapper,
                                                    instance.model,
                                                    instance.resource));
    }

    /**
     * Gets the single instance of this BaseInjectorConfig, creating it with the given services if it does not exist yet.
     *
     * @param stage       the instance of the {@link Stage}
     * @param mapper      the instance of the {@link ObjectMapper}
     * @param model       the instance of the {@link ApplicationModel}
     * @param resource    the instance of the {@code resource} object, that can hold any generic resource
     *
     * @return            the single {@link BaseInjectorConfig} instance
     */
    public static BaseInjectorConfig getInstance(Stage stage,
                                                 ObjectMapper mapper,
                                                 ApplicationModel model,
                                                 Resource resource)
    {
        // Arguments are ignored once an instance exists; the first call's services are kept.
        return instance != null ? instance : (instance = new BaseInjectorConfig(stage, mapper, model, resource));
    }

    /**
     * Gets the single instance of this BaseInjectorConfig.
     *
     * @return the Optional instance.
     */
    public static Optional<BaseInjectorConfig> getInstance()
    {
        return Optional.ofNullable(instance);
    }


    /**
     * Gets the current instance of the Injector.
     *
     * @return the Injector instance, if it was set.
     */
    public static Optional<Injector> getInjector()
    {
        // The injector field is always set, so this is empty only before the singleton was
        // created.
        return instance == null ? Optional.empty() : Optional.ofNullable(instance.injector);
    }
}
