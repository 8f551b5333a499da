package ch.dorlavo.swag.fx.commons.inject;

/**
 * Interface to be implemented by external services to be used for creating and configuring FXMLLoader.
 */
public interface UIComponentLoader extends FXMLLoaderService, UILoaderService
{

}
