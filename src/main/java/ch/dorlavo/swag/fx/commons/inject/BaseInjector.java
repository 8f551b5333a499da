package ch.dorlavo.swag.fx.commons.inject;

/**
 * Base injection service. Backed by the Afterburner.fx service.
 */
public class BaseInjector implements Injector
{
    @Override
    public <T> T getInstance(Class<T> c)
    {
        // Reads Afterburner's static registry, so an object bound through BaseInjectorConfig.bind
        // for this class is returned.
        return com.airhacks.afterburner.injection.Injector.instantiateModelOrService(c);
    }

    @Override
    public <T> T getInstance(Class<T> c, Object... o)
    {
        //TODO This does not support parameters for now!

        return com.airhacks.afterburner.injection.Injector.instantiateModelOrService(c);
    }
}
