/*
 * Sets up in-app billing by first fetching the app's product configuration from the CloudLink
 * in-app billing host over REST, then passing its Android public key and products to the platform
 * billing service. Once that service reports it is ready, the client fetches product details into
 * the products list. Orders arrive separately through a query result listener that replaces the
 * orders list. Each step is chained through state listeners, so results appear asynchronously and
 * only after registerProducts has been called.
 */
package com.gluonhq.cloudlink.client.inappbilling;

import com.gluonhq.charm.down.Platform;
import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.InAppBillingService;
import com.gluonhq.charm.down.plugins.inappbilling.InAppBillingQueryResult;
import com.gluonhq.charm.down.plugins.inappbilling.InAppBillingQueryResultListener;
import com.gluonhq.charm.down.plugins.inappbilling.Product;
import com.gluonhq.charm.down.plugins.inappbilling.ProductOrder;
import com.gluonhq.connect.ConnectState;
import com.gluonhq.connect.GluonObservableObject;
import com.gluonhq.connect.provider.DataProvider;
import com.gluonhq.connect.provider.RestClient;
import com.gluonhq.impl.cloudlink.client.CloudLinkConfiguration;
import com.gluonhq.impl.cloudlink.client.inappbilling.ClientInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Worker;

/**
 * <p>A client to register and retrieve the in-app products of an application.</p>
 *
 * <p>Note that registration and retrieving of products is asynchronous. You can monitor the {@link #getProducts()}
 * list for the changed product details or the {@link #getProductOrders()} list for the received product orders.</p>
 */
public class InAppBillingClient {

    private static final Logger LOG = Logger.getLogger(InAppBillingClient.class.getName());

    private final InAppBillingService inAppBillingService;

    /**
     * Makes the setup in registerProducts happen once per client: it flips from false to true on
     * the first call and is never reset here, so calling again after a failed retrieval does not
     * retry.
     */
    private final AtomicBoolean registrationStarted = new AtomicBoolean();

    // Product details fetched from the in-app billing service
    private final ObservableList<Product> products = FXCollections.observableArrayList();

    // Product orders received through the query result listener
    private final ObservableList<ProductOrder> productOrders = FXCollections.observableArrayList();

    /**
     * One listener instance, installed on the service when registration starts, that feeds
     * productOrders.
     */
    private final LocalInAppBillingQueryResultListener localInAppBillingQueryResultListener = new LocalInAppBillingQueryResultListener();

    /**
     * Creates an instance of the client
     *
     * @throws java.lang.IllegalStateException if the {@link com.gluonhq.charm.down.plugins.InAppBillingService} is not available
     */
    public InAppBillingClient() {
        // Services.get yields an Optional, so a missing billing plugin fails construction here; a
        // constructed client therefore always holds a service.
        this.inAppBillingService = Services.get(InAppBillingService.class)
                .orElseThrow(() -> new IllegalStateException("Charm Down In-App Billing Service is not available. "
                        + "Please make sure that the 'in-app-billing' plugin is configured in the jfxmobile -> downConfig -> plugins section in the build.gradle file of your Gluon Mobile project."));
    }

    /**
     * Validates the credentials and retrieves the information of the configured in-app products.
     */
    public void registerProducts() {
        final CloudLinkConfiguration config = CloudLinkConfiguration.get();
        // Runs on every call, before the once-only guard, so later calls still validate
        // credentials even though they skip the setup.
        config.validateCredentials();

        // The atomic compareAndSet lets only one of several concurrent callers run the setup.
        if (registrationStarted.compareAndSet(false, true)) {
            // Installed before the configuration request is sent.
            inAppBillingService.setQueryResultListener(localInAppBillingQueryResultListener);

            // Timeouts are in milliseconds (30 seconds to read, 60 to connect), and the platform
            // query parameter is the current platform's enum name.
            RestClient restClient = RestClient.create()
                    .host(config.getHost("inappbilling"))
                    .path("/client/info")
                    .method("GET")
                    .queryParam("platform", Platform.getCurrent().name())
                    .readTimeout(30_000)
                    .connectTimeout(60_000)
                    .consumerKey(config.getApplicationKey())
                    .consumerSecret(config.getApplicationSecret());

            // Retrieve configured products
            final GluonObservableObject<ClientInfo> clientInfo = DataProvider.retrieveObject(restClient.createObjectDataReader(ClientInfo.class));
            // The third lambda argument is the new state; states other than FAILED and SUCCEEDED
            // are ignored.
            clientInfo.stateProperty().addListener((value, state, nv) -> {
                if (nv == ConnectState.FAILED) {
                    LOG.log(Level.WARNING, "Failed to retrieve in-app configuration from Gluon CloudLink.", clientInfo.getException());
                } else if (nv == ConnectState.SUCCEEDED) {
                    // The configuration's Android public key and product list go to the billing
                    // service, which then reports readiness on its own.
                    inAppBillingService.initialize(clientInfo.get().getAndroidPublicKey(), clientInfo.get().getProducts());

                    // As a change listener this reacts only to changes in readiness, and each
                    // change to true starts a fresh product details fetch.
                    inAppBillingService.readyProperty().addListener((value1, oldReady, newReady) -> {
                        if (newReady) {
                            final Worker<List<Product>> productsWorker = inAppBillingService.fetchProductDetails();
                            productsWorker.stateProperty().addListener((value2, oldState, newState) -> {
                                if (newState == Worker.State.SUCCEEDED) {
                                    // setAll replaces the whole list, so earlier product details
                                    // are dropped and list observers see a single replacement.
                                    products.setAll(productsWorker.getValue());
                                } else if (newState == Worker.State.CANCELLED) {
                                    LOG.log(Level.WARNING, "Fetching in-app product details was cancelled.");
                                } else if (newState == Worker.State.FAILED) {
                                    LOG.log(Level.WARNING, "Failed to fetch in-app product details.", productsWorker.getException());
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns the underlying {@code InAppBillingService} instance of the platform.
     * @return the {@link com.gluonhq.charm.down.plugins.InAppBillingService} instance.
     */
    public InAppBillingService getService() {
        return inAppBillingService;
    }

    public ObservableList<Product> getProducts() {
        return products;
    }

    public ObservableList<ProductOrder> getProductOrders() {
        return productOrders;
    }

    private final class LocalInAppBillingQueryResultListener implements InAppBillingQueryResultListener {

        @Override
        public void onQueryResultReceived(InAppBillingQueryResult query) {
            // Each query result replaces the previous orders instead of being appended to them.
            productOrders.setAll(query.getProductOrders());
        }
    }
}
