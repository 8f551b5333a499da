/*
 * Sends usage events to an HTTP endpoint in the background as a JavaFX Service. Callers on any
 * thread enqueue (branch, event) pairs through log or logEx, and the task built by createTask
 * polls that shared queue and posts each event as JSON, one at a time. The running flag is shared
 * between the task and cancelled(): the task sets it when it starts, and cancelling clears it so
 * the loop ends. Events queued before the service starts wait in the queue until the task runs.
 */
package ch.dorlavo.swag.fx.commons.usage;

import ch.dorlavo.swag.fx.commons.util.Utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.util.Pair;

import org.apache.commons.codec.binary.Base64;

/**
 * Service to post usage data to a server. Will keep the service running in a separate thread, consuming log event
 * information from a blocking queue.
 */
public class UsageLogService extends Service<Void> {
    private static final Logger LOG = Logger.getLogger(UsageLogService.class.getName());

    /**
     * URL template in which "{branch}" is replaced per event; for example "/usage/{branch}" with
     * branch "live" becomes "/usage/live".
     */
    private String loggingUrl;
    /**
     * Base64-encoded exactly as given into a Basic Authorization header; null sends no header.
     */
    private String loggingUrlBasicAuth;
    private ObjectMapper mapper;
    /**
     * Unbounded, so adding an event never waits for the consumer.
     */
    private BlockingQueue<Pair<String, LogEvent>> logEventsQueue;
    private AtomicBoolean running;

    public UsageLogService(String loggingUrl, String loggingUrlBasicAuth) {
        logEventsQueue = new LinkedBlockingQueue<>();
        running = new AtomicBoolean(false);
        this.loggingUrl = loggingUrl;
        this.loggingUrlBasicAuth = loggingUrlBasicAuth;
        LOG.info("Initialized with "+loggingUrl);
        if(loggingUrlBasicAuth!=null) {
            // Logs only whether the credentials are non-empty, never their value.
            LOG.info("Authentication is set and non-empty: "+(!loggingUrlBasicAuth.isEmpty()));
        }
        mapper = Utils.createObjectMapper();
    }

    public void log(LogEventType eventType, String platform, String appVersion, String deviceId, String target) {
        logEx("live",eventType,platform,appVersion,deviceId,target,null);
    }
    public void log(LogEventType eventType, String platform, String appVersion, String deviceId, String target, String message) {
        logEx("live",eventType,platform,appVersion,deviceId,target,message);
    }

    /**
     * Only enqueues the event; the HTTP post happens later on the task thread.
     */
    public void logEx(String branch, LogEventType eventType, String platform, String appVersion, String deviceId, String target, String message) {
        // Add to blocking queue
        if(logEventsQueue == null) {
            System.out.println("Queue Empty");
        } else {
            logEventsQueue.add(new Pair<>(branch,new LogEvent(eventType, platform, appVersion, deviceId, target, message)));
        }
    }

    @Override
    protected void cancelled() {
        super.cancelled();
        running.set(false);
    }

    @Override
    protected Task<Void> createTask() {
        return new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                running.set(true);
                while(running.get()) {
                    // When the queue is idle, the 5-second timeout returns null, so the loop
                    // rechecks running at least that often instead of blocking indefinitely.
                    Pair<String, LogEvent> event = logEventsQueue.poll(5, TimeUnit.SECONDS);
                    if(event!=null) {
                        // Posts run one after another; doLogPost catches its own exceptions, so
                        // one failed post does not end the loop.
                        doLogPost(event.getKey(), event.getValue());
                    }
                }

                return null;
            }
        };
    }

    /**
     * Each event is attempted once; a failure is logged and the event is dropped, not re-queued.
     */
    private void doLogPost(String branch, LogEvent event) {
        URL url;

        final String urlString = loggingUrl.replace("{branch}",branch);

        HttpURLConnection httpConn = null;

        OutputStream outs = null;
        try {
            url = URI.create(urlString).toURL();;
            httpConn = (HttpURLConnection) url.openConnection();
            // The 3-second connect and read limits keep a stalled server from holding up the rest
            // of the queue for long.
            httpConn.setConnectTimeout(3000);
            httpConn.setReadTimeout(3000);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type", "application/json");
            if(loggingUrlBasicAuth!=null) {
                byte[] enc = Base64.encodeBase64(loggingUrlBasicAuth.getBytes());
                httpConn.setRequestProperty("Authorization", "Basic "+new String(enc));
            }
            // Must be set before getOutputStream so the request can carry a body.
            httpConn.setDoOutput(true);

            outs = httpConn.getOutputStream();
            mapper.writeValue(outs, event);
            outs.flush();
            // Only status 200 counts as success; any other code, including other 2xx codes, is
            // logged as a warning.
            int responseCode = httpConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                LOG.log(Level.FINEST, "Usage logging successful.");
            } else {
                LOG.log(Level.WARNING, "Failed to log usage. Response code: " + responseCode);
            }


        } catch(Exception e) {
            LOG.log(Level.WARNING, "Exception while logging usage", e);
        } finally {
            if(outs!=null) {
                try {
                    outs.close();
                } catch (IOException ioe) {
                    LOG.log(Level.INFO, "Exception while closing writer", ioe);
                }
            }
            if(httpConn!=null) {
                httpConn.disconnect();
            }
        }
    }

}
