package ch.dorlavo.swag.fx.commons.inject;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;

/**
 * Interface for creating {@link FXMLLoader} objects to be ready to load fxml files.
 */
public interface FXMLLoaderService
{
    /**
     * Gets a empty {@link FXMLLoader} instance.
     *
     * @return the new FXMLLoader
     *
     * @see #getLoader(UIComponentType)
     * @see #getLoader(UIComponentType, ResourceBundle)
     * @see #getLoader(URL)
     * @see #getLoader(URL, ResourceBundle)
     */
    public FXMLLoader getLoader();

    /**
     * Gets the FXMLLoader instance and sets the location with the new UIComponentDefinition parameter.
     *
     * @param definition the object, that defines the location of the FXML file to be displayed.
     *
     * @return the new FXMLLoader
     *
     * @see #getLoader()
     * @see #getLoader(UIComponentType, ResourceBundle)
     * @see #getLoader(URL)
     * @see #getLoader(URL, ResourceBundle)
     */
    public FXMLLoader getLoader(UIComponentType definition);

    /**
     * Gets the FXMLLoader instance and sets the location with the new UIComponentDefinition parameter, along with a ResourceBundle for Internationalization.
     * <p>
     * The ResourceBundle instance can be instantiated using {@link java.util.ResourceBundle#getBundle(String)}.
     *
     * @param definition     the object, that defines the location of the FXML file to be displayed.
     * @param resourceBundle the {@link ResourceBundle} instance to be used inside Controllers to provide the Translation strings.
     *
     * @return the new FXMLLoader
     *
     * @see #getLoader()
     * @see #getLoader(UIComponentType)
     * @see #getLoader(URL)
     * @see #getLoader(URL, ResourceBundle)
     */
    public FXMLLoader getLoader(UIComponentType definition, ResourceBundle resourceBundle);

    /**
     * Gets the FXMLLoader instance pointed to the given URL.
     *
     * @param path the URL where to look for the file that needs to be loaded.
     *
     * @return the new FXMLLoader
     *
     * @see #getLoader()
     * @see #getLoader(UIComponentType)
     * @see #getLoader(UIComponentType, ResourceBundle)
     * @see #getLoader(URL, ResourceBundle)
     */
    public FXMLLoader getLoader(URL path);

    /**
     * Gets the FXMLLoader instance pointed to the given URL, along with a ResourceBundle for Internationalization.
     *
     * @param path           the URL where to look for the file that needs to be loaded.
     * @param resourceBundle the {@link ResourceBundle} instance to be used inside Controllers to provide the Translation strings.
     *
     * @return the new FXMLLoader
     *
     * @see #getLoader()
     * @see #getLoader(UIComponentType)
     * @see #getLoader(UIComponentType, ResourceBundle)
     * @see #getLoader(URL)
     */
    public FXMLLoader getLoader(URL path, ResourceBundle resourceBundle);
}
