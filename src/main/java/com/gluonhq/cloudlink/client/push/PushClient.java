package com.gluonhq.cloudlink.client.push;

import com.gluonhq.charm.down.Platform;
import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.DeviceService;
import com.gluonhq.charm.down.plugins.PushNotificationsService;
import com.gluonhq.connect.ConnectState;
import com.gluonhq.connect.GluonObservableObject;
import com.gluonhq.connect.provider.DataProvider;
import com.gluonhq.connect.provider.RestClient;
import com.gluonhq.impl.cloudlink.client.CloudLinkConfiguration;
import com.gluonhq.impl.cloudlink.client.push.DeviceToken;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.value.ObservableValue;

/**
 * The PushClient is part of CloudLink and enables your Gluon client application to
 * receive push notifications on Android and iOS.
 *
 * Push Notifications are especially useful when your app needs to update its data.
 * In such cases, it can subscribe for a Topic on CloudLink to receive notifications
 * whenever new or updated data are available.
 */
public class PushClient {

    private static final Logger LOG = Logger.getLogger(PushClient.class.getName());

    /**
     * Push is limited to Android and iOS. Every public method checks the current platform against
     * this set.
     */
    private static final EnumSet<Platform> supportedPlatforms = EnumSet.of(Platform.ANDROID, Platform.IOS);

    /**
     * This becomes true only after CloudLink confirms the device token registration, not when
     * enable() returns. Nothing here sets it back to false.
     */
    private ReadOnlyBooleanWrapper enabled = new ReadOnlyBooleanWrapper(false);
    /**
     * Ensures only one device token registration request is in flight or succeeded per PushClient.
     * It is cleared again when a registration request fails.
     */
    private final AtomicBoolean registrationSent = new AtomicBoolean();

    /**
     * Enables this device to display push notifications received from CloudLink.
     *
     * @param gcmSenderId the GCM SenderKey.
     */
    public void enable(String gcmSenderId) {
        // Once registration has succeeded, further calls do nothing.
        if (! isEnabled()) {
            // On an unsupported platform this only logs and returns. enabled stays false, so
            // subscribe and unsubscribe will throw.
            if (!supportedPlatforms.contains(Platform.getCurrent())) {
                LOG.log(Level.WARNING, "Push Client is not supported on the current platform: {0}" , Platform.getCurrent());
                return;
            }
            // A missing push-notifications plugin is a build configuration error, reported as
            // IllegalStateException.
            PushNotificationsService pushNotificationsService = Services.get(PushNotificationsService.class)
                    .orElseThrow(() -> new IllegalStateException("Charm Down Push Notifications Service is not available. "
                            + "Please make sure that the 'push-notifications' plugin is configured in the jfxmobile -> downConfig -> plugins section in the build.gradle file of your Gluon Mobile project."));

            CloudLinkConfiguration cloudLinkConfiguration = CloudLinkConfiguration.get();
            cloudLinkConfiguration.validateCredentials();

            // The listener is attached before register() so that a token delivered during
            // registration is not missed. Null tokens are ignored.
            pushNotificationsService.tokenProperty().addListener((value, oldToken, newToken) -> {
                if (newToken != null) {
                    registerDeviceToken(newToken);
                }
            });
            pushNotificationsService.register(gcmSenderId);
        }
    }

    /**
     * Indicates if the application is able to receive push notifications.
     *
     * @return if push notifications are enabled.
     */
    public boolean isEnabled() {
        return enabled.get();
    }

    /**
     * Indicates if the application is able to receive push notifications.
     *
     * @return if push notifications are enabled.
     */
    public ReadOnlyBooleanProperty enabledProperty() {
        return enabled.getReadOnlyProperty();
    }

    /**
     * Subscribes this device for the topic.
     *
     * @param topic the topic
     * @return a TopicSubscription in async fashion.
     * @throws IllegalStateException In case this device has not yet been enabled for push notifications.
     */
    public GluonObservableObject<TopicSubscription> subscribe(String topic) throws IllegalStateException {
        // Subscribing needs the confirmed registration, because the server side identifies the
        // device by the UUID it registered.
        if (! isEnabled()) {
            throw new IllegalStateException("The device is not yet registered. Please call PushClient.enable() "
                    + "first, before (un)subscribing topics.");
        }

        GluonObservableObject<TopicSubscription> topicSubscription;

        // On an unsupported platform, failure is reported through the returned object rather than
        // thrown.
        if (supportedPlatforms.contains(Platform.getCurrent())) {
            DeviceService deviceService = Services.get(DeviceService.class)
                    .orElseThrow(() -> new IllegalStateException("Charm Down Device Service is not available. "
                            + "Please make sure that the 'device' plugin is configured in the jfxmobile -> downConfig -> plugins section in the build.gradle file of your Gluon Mobile project."));

            CloudLinkConfiguration cloudLinkConfiguration = CloudLinkConfiguration.get();
        
            // The device is identified by the same DeviceService UUID that registerDeviceToken
            // sends, so the topic is tied to the registered token.
            RestClient restClient = RestClient.create()
                    .host(cloudLinkConfiguration.getHost("push"))
                    .path("/client/subscribe")
                    .method("POST")
                    .readTimeout(30000).connectTimeout(60000)
                    .formParam("deviceIdentifier", deviceService.getUuid())
                    .formParam("topic", topic)
                    .consumerKey(cloudLinkConfiguration.getApplicationKey())
                    .consumerSecret(cloudLinkConfiguration.getApplicationSecret());

            // retrieve the response
            topicSubscription = DataProvider.retrieveObject(restClient.createObjectDataReader(TopicSubscription.class));
            // The result is returned immediately while the request runs asynchronously. This
            // listener only logs; callers must observe the state themselves.
            topicSubscription.stateProperty().addListener((value, oldState, newState) -> {
                if (newState == ConnectState.FAILED) {
                    LOG.log(Level.WARNING, "Failed to register device for topic " + topic + ".", topicSubscription.getException());
                } else if (newState == ConnectState.SUCCEEDED) {
                    LOG.log(Level.INFO, "Successfully subscribed device " + topicSubscription.get().getDeviceIdentifier() + " to topic " + topicSubscription.get().getTopic());
                }
            });
        } else {
            // Returned already FAILED with its exception set, so callers can handle every outcome
            // through state alone.
            topicSubscription = new GluonObservableObject<>();
            topicSubscription.setState(ConnectState.FAILED);
            String message = "Push Client is not supported on the current platform: " + Platform.getCurrent();
            topicSubscription.setException(new IllegalStateException(message));
        }
        return topicSubscription;
    }

    /**
     * Unsubscribes this device from the topic, which was previously registered with
     * calling {@link PushClient#subscribe(java.lang.String)}.
     *
     * @param topic the topic
     * @return a Void in async fashion.
     * @throws IllegalStateException In case this device has not yet been enabled for push notifications.
     */
    public GluonObservableObject<Void> unsubscribe(String topic) throws IllegalStateException {
        if (! isEnabled()) {
            throw new IllegalStateException("The device is not yet registered. Please call PushClient.enable() "
                    + "first, before (un)subscribing topics.");
        }

        // Created up front because removeObject fills in the given object instead of returning a
        // new one.
        GluonObservableObject<Void> unsubscribeResponse = new GluonObservableObject<>();

        if (supportedPlatforms.contains(Platform.getCurrent())) {
            DeviceService deviceService = Services.get(DeviceService.class)
                    .orElseThrow(() -> new IllegalStateException("Charm Down Device Service is not available. "
                            + "Please make sure that the 'device' plugin is configured in the jfxmobile -> downConfig -> plugins section in the build.gradle file of your Gluon Mobile project."));

            CloudLinkConfiguration cloudLinkConfiguration = CloudLinkConfiguration.get();

            RestClient restClient = RestClient.create()
                    .host(cloudLinkConfiguration.getHost("push"))
                    .path("/client/unsubscribe")
                    .method("POST")
                    .readTimeout(30000).connectTimeout(60000)
                    .formParam("deviceIdentifier", deviceService.getUuid())
                    .formParam("topic", topic)
                    .consumerKey(cloudLinkConfiguration.getApplicationKey())
                    .consumerSecret(cloudLinkConfiguration.getApplicationSecret());

            // retrieve the response
            DataProvider.removeObject(unsubscribeResponse, restClient.createObjectDataRemover(Void.class));
            // For a removal, success shows up as REMOVED, not SUCCEEDED.
            unsubscribeResponse.stateProperty().addListener((value, oldState, newState) -> {
                if (newState == ConnectState.FAILED) {
                    LOG.log(Level.WARNING, "Failed to unregister device from topic " + topic + ".", unsubscribeResponse.getException());
                } else if (newState == ConnectState.REMOVED) {
                    LOG.log(Level.INFO, "Successfully unsubscribed device " + deviceService.getUuid() + " from topic " + topic);
                }
            });
        } else {
            // Same failure contract as subscribe on an unsupported platform.
            unsubscribeResponse.setState(ConnectState.FAILED);
            String message = "Push Client is not supported on the current platform: " + Platform.getCurrent();
            unsubscribeResponse.setException(new IllegalStateException(message));
        }

        return unsubscribeResponse;
    }


    /**
     * Registers the token with CloudLink. Only a call that gets past the flag sends a request;
     * later tokens are ignored unless the previous request failed.
     */
    private void registerDeviceToken(String deviceToken) {
        if (registrationSent.compareAndSet(false, true)) {

            // The device plugin is required here, since the UUID is the device identifier
            // CloudLink stores with the token.
            DeviceService deviceService = Services.get(DeviceService.class)
                    .orElseThrow(() -> new IllegalStateException("Charm Down Device Service is not available. "
                            + "Please make sure that the 'device' plugin is configured in the jfxmobile -> downConfig -> plugins section in the build.gradle file of your Gluon Mobile project."));

            CloudLinkConfiguration cloudLinkConfiguration = CloudLinkConfiguration.get();

            LOG.log(Level.INFO, "Registering Device Token " + deviceToken + " for device " + deviceService.getUuid() + " at Gluon CloudLink.");
            RestClient client = RestClient.create()
                    .host(cloudLinkConfiguration.getHost("push"))
                    .path("/client/register")
                    .method("POST")
                    .readTimeout(30000).connectTimeout(60000)
                    .formParam("deviceIdentifier", deviceService.getUuid())
                    .formParam("deviceToken", deviceToken)
                    .formParam("platform", Platform.getCurrent().name())
                    .consumerKey(cloudLinkConfiguration.getApplicationKey())
                    .consumerSecret(cloudLinkConfiguration.getApplicationSecret());

            // retrieve the response
            GluonObservableObject<DeviceToken> gluonDeviceToken = DataProvider.retrieveObject(client.createObjectDataReader(DeviceToken.class));
            // Only a successful response enables the client. A failure is logged, leaves
            // enabled false and allows a later token to be sent again.
            gluonDeviceToken.stateProperty().addListener((value, oldState, newState) -> {
                if (newState == ConnectState.FAILED) {
                    LOG.log(Level.WARNING, "Failed to register device for push notifications.", gluonDeviceToken.getException());
                    registrationSent.set(false);
                } else if (newState == ConnectState.SUCCEEDED) {
                    enabled.set(true);
                }
            });
        }
    }
}
