package com.gluonhq.cloudlink.client.media;

import com.gluonhq.charm.down.Platform;
import com.gluonhq.connect.provider.RestClient;
import com.gluonhq.impl.cloudlink.client.CloudLinkConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.scene.image.Image;

/**
 * The MediaClient supports Images and ResourceBundles stored on Gluon CloudLink.
 *
 * By using Gluon CloudLink your application can easily download images, including
 * javafx.scene.image.Image, and a ResourceBundle to process application data.
 *
 */
public class MediaClient {

    /**
     * Loads the media with the given key. Don't forget to close the InputStream
     * after use.
     *
     * @param key the media to load.
     * @return the InputStream over the loaded data.
     * @throws IOException if failed to load the data.
     */
    public InputStream loadMedia(String key) throws IOException {
        // Credentials are validated before the request is built, so no request goes out unless
        // this check passes.
        CloudLinkConfiguration cloudLinkConfiguration = CloudLinkConfiguration.get();
        cloudLinkConfiguration.validateCredentials();

        // The key is appended to the path as given. The platform name goes as a query parameter.
        // Timeouts are in milliseconds: 30 s to read, 60 s to connect.
        RestClient client = RestClient.create()
                .host(cloudLinkConfiguration.getHost("media"))
                .path("/client/download/" + key)
                .method("GET")
                .queryParam("platform", Platform.getCurrent().name())
                .readTimeout(30000).connectTimeout(60000)
                .consumerKey(cloudLinkConfiguration.getApplicationKey())
                .consumerSecret(cloudLinkConfiguration.getApplicationSecret());

        // The caller owns the returned stream and must close it.
        return client.createRestDataSource().getInputStream();
    }

    /**
     * Loads the media with the given key and returns an Image object.
     *
     * @param key the image to load.
     * @return the Image.
     * @throws IOException if failed to load the data.
     */
    public Image loadImage(String key) throws IOException {
        // Image reads the stream as it is built. A stream that cannot be decoded is reported
        // through the Image's error state rather than as an IOException.
        try (InputStream stream = loadMedia(key)) {
            return new Image(stream);
        }
    }

    /**
     * Loads the resourcebundle with the given key and converts it to a
     * ResourceBundle.
     *
     * @param key the resourcebundle to load.
     * @param locale the Locale for which to load the resourcebundle.
     * @return the ResourceBundle.
     * @throws IOException if failed to load the data.
     */
    public ResourceBundle loadResourceBundle(String key, Locale locale) throws IOException {
        // Same credential check as loadMedia, before any request is built.
        CloudLinkConfiguration cloudLinkConfiguration = CloudLinkConfiguration.get();
        cloudLinkConfiguration.validateCredentials();

        RestClient client = RestClient.create()
                .host(cloudLinkConfiguration.getHost("media"))
                .path("/client/resourcebundle/" + key)
                .method("GET")
                .queryParam("platform", Platform.getCurrent().name())
                .queryParam("locale", locale.toString())
                .readTimeout(30000).connectTimeout(60000)
                .consumerKey(cloudLinkConfiguration.getApplicationKey())
                .consumerSecret(cloudLinkConfiguration.getApplicationSecret());

        // The response body must be in properties format. The locale is sent in its toString form,
        // for example "en_US".
        try (InputStream stream = client.createRestDataSource().getInputStream()) {
            return new PropertyResourceBundle(stream);
        }
    }
}
