package com.gluonhq.cloudlink.client.data;

import com.gluonhq.connect.ConnectState;
import com.gluonhq.connect.GluonObservableList;
import com.gluonhq.connect.converter.InputStreamIterableInputConverter;
import com.gluonhq.impl.cloudlink.client.data.function.GluonCloudRemoteFunctionListDataReaderImpl;
import com.gluonhq.impl.cloudlink.client.data.function.GluonObservableRemoteFunctionListImpl;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * Runs a remote function that yields a list, reading it on a shared background pool.
 */
public class RemoteFunctionList extends RemoteFunction {

    private static final AtomicInteger THREAD_NUMBER = new AtomicInteger(0);

    /**
     * At most five calls run at once and later calls queue. Threads are daemons so pending calls
     * never keep the JVM alive.
     */
    private static ExecutorService executorService =
            Executors.newFixedThreadPool(5,
                    runnable -> {
                        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                        // Names come from one counter shared by all threads, starting at 0.
                        thread.setName("RemoteFunctionCallThread-" + THREAD_NUMBER.getAndIncrement());
                        thread.setDaemon(true);
                        return thread;
                    });

    RemoteFunctionList(String name, boolean cacheEnabled, Map<String, String> parameters, byte[] body) {
        super(name, cacheEnabled, parameters, body);
    }

    /**
     * Executes the remote function and returns a GluonObservableList of type {@code <E>}.
     * @param clazz type of the object in the list
     * @param <E> type of the objects in the list
     * @return list of objects
     */
    public <E> GluonObservableList<E> call(Class<E> clazz) {
        return call(new GluonObservableRemoteFunctionListImpl<>(this, clazz));
    }

    /**
     * Executes the remote function and returns a GluonObservableList of type {@code <E>} using a
     * custom InputStreamIterableInputConverter converter.
     * @param converter the converter to convert from the function result to a {@code <E>}
     * @param <E> the type of the returned list items
     * @return list of objects
     */
    public <E> GluonObservableList<E> call(InputStreamIterableInputConverter<E> converter) {
        return call(new GluonObservableRemoteFunctionListImpl<>(this, converter));
    }

    /**
     * Returns the observable at once, before reading finishes; callers follow stateProperty and
     * exceptionProperty.
     */
    private <E> GluonObservableList<E> call(GluonObservableRemoteFunctionListImpl<E> observable) {
        // The properties are exposed read-only, hence the casts. RUNNING is queued before the task
        // starts, and runLater keeps order, so it always lands before SUCCEEDED or FAILED.
        Platform.runLater(() -> ((SimpleObjectProperty) observable.stateProperty()).set(ConnectState.RUNNING));
        executorService.execute(() -> {
            try {
                GluonCloudRemoteFunctionListDataReaderImpl<E> listDataReader = new GluonCloudRemoteFunctionListDataReaderImpl<>(observable);
                listDataReader.read();
                // initializedProperty becomes true only on the first successful read. It is set in
                // the same runLater as SUCCEEDED, so listeners see both together.
                if (!observable.isInitialized()) {
                    Platform.runLater(() -> {
                        ((SimpleBooleanProperty) observable.initializedProperty()).set(true);
                        ((SimpleObjectProperty) observable.stateProperty()).set(ConnectState.SUCCEEDED);
                    });
                } else {
                    Platform.runLater(() -> ((SimpleObjectProperty) observable.stateProperty()).set(ConnectState.SUCCEEDED));
                }
            } catch (Exception ex) {
                Platform.runLater(() -> {
                    ((SimpleObjectProperty) observable.exceptionProperty()).set(ex);
                    ((SimpleObjectProperty) observable.stateProperty()).set(ConnectState.FAILED);
                });
            }
        });

        return observable;
    }
}
