package com.gluonhq.cloudlink.client.data;

import com.gluonhq.connect.GluonObservableList;
import com.gluonhq.connect.converter.InputStreamInputConverter;
import com.gluonhq.connect.provider.DataProvider;
import com.gluonhq.impl.cloudlink.client.CloudLinkConfiguration;
import com.gluonhq.impl.cloudlink.client.data.IncomingSseProcessor;
import com.gluonhq.impl.cloudlink.client.data.function.GluonCloudRemoteFunctionChunkedListDataReaderImpl;
import com.gluonhq.impl.cloudlink.client.data.function.GluonObservableRemoteFunctionChunkedListImpl;

import java.util.Map;

/**
 * A remote function data query that retrieves its results as a list read in chunks.
 */
public class RemoteFunctionChunkedList extends RemoteFunction {

    /**
     * Caching is always passed as false, so chunked results are never served from cache.
     */
    RemoteFunctionChunkedList(String name, Map<String, String> parameters, byte[] body) {
        super(name, false, parameters, body);
    }

    /**
     * Executes the remote function and returns a GluonObservableList of type {@code <E>}.
     * @param clazz type of the object in the list
     * @param <E> type of the objects in the list
     * @return list of objects
     */
    public <E> GluonObservableList<E> call(Class<E> clazz) {
        GluonObservableRemoteFunctionChunkedListImpl<E> observable = new GluonObservableRemoteFunctionChunkedListImpl<>(this, clazz);
        return callAsync(observable);
    }

    /**
     * Executes the remote function and returns a GluonObservableList of type {@code <E>} using a
     * custom InputStreamInputConverter converter.
     * @param converter the converter to convert from the function result to a {@code <E>}
     * @param <E> the type of the returned list items
     * @return list of objects
     */
    public <E> GluonObservableList<E> call(InputStreamInputConverter<E> converter) {
        GluonObservableRemoteFunctionChunkedListImpl<E> observable = new GluonObservableRemoteFunctionChunkedListImpl<>(this, converter);
        return callAsync(observable);
    }

    /**
     * Shared by both call overloads; the observable is built first and only then handed to the
     * reader.
     */
    private <E> GluonObservableList<E> callAsync(GluonObservableRemoteFunctionChunkedListImpl<E> observable) {
        CloudLinkConfiguration config = CloudLinkConfiguration.get();
        // Credentials are checked before any reader or processor is created.
        config.validateCredentials();

        // The SSE processor comes from the current configuration and is passed to the reader with
        // the observable.
        IncomingSseProcessor sseProcessor = IncomingSseProcessor.getInstance(config);

        // DataProvider drives the reader and returns the list the caller observes.
        return DataProvider.retrieveList(new GluonCloudRemoteFunctionChunkedListDataReaderImpl<>(observable, sseProcessor));
    }
}
