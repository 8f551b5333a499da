/*
 * Stand-in for DesktopLifecycleService of Charm Down's lifecycle plugin (not served). The system
 * property hsg.exit=false keeps shutdown from ending the toolkit and the JVM (for tests).
 */
package com.gluonhq.charm.down.plugins.desktop;

import com.gluonhq.charm.down.plugins.LifecycleEvent;
import com.gluonhq.charm.down.plugins.LifecycleService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

/**
 * Lifecycle on the desktop. A desktop window is never paused by the system, so PAUSE and RESUME
 * occur only when fireEvent is called (e.g. by a test or to try the app's pause handling).
 * shutdown exits JavaFX and then the JVM, since threads of the program (e.g. executors) can keep
 * the JVM alive after the toolkit has ended.
 */
public class DesktopLifecycleService implements LifecycleService {

    public static final String EXIT_PROPERTY = "hsg.exit";

    private static final Logger LOG = Logger.getLogger(DesktopLifecycleService.class.getName());

    private static final String FX_THREAD_NAME = "JavaFX Application Thread";
    private static final long FX_EXIT_WAIT = 5000;

    private final Map<LifecycleEvent, List<Runnable>> listeners = new ConcurrentHashMap<>();
    private volatile boolean shutdownRequested = false;

    @Override
    public void addListener(LifecycleEvent lifecycleEvent, Runnable eventHandler) {
        listeners.computeIfAbsent(lifecycleEvent, e -> new CopyOnWriteArrayList<>()).add(eventHandler);
    }

    @Override
    public void removeListener(LifecycleEvent lifecycleEvent, Runnable eventHandler) {
        List<Runnable> handlers = listeners.get(lifecycleEvent);
        if (handlers != null) {
            handlers.remove(eventHandler);
        }
    }

    /**
     * Runs the listeners of the event on the calling thread, in the order they were added. Call it
     * on the JavaFX thread, where a device delivers these events.
     */
    public void fireEvent(LifecycleEvent lifecycleEvent) {
        List<Runnable> handlers = listeners.get(lifecycleEvent);
        if (handlers != null) {
            for (Runnable handler : handlers) {
                handler.run();
            }
        }
    }

    /**
     * @return true once shutdown has been called
     */
    public boolean isShutdownRequested() {
        return shutdownRequested;
    }

    @Override
    public void shutdown() {
        shutdownRequested = true;
        if (!Boolean.parseBoolean(System.getProperty(EXIT_PROPERTY, "true"))) {
            LOG.info("Shutdown requested; " + EXIT_PROPERTY + "=false keeps the program running.");
            return;
        }
        Thread fxThread = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> FX_THREAD_NAME.equals(t.getName()))
                .findFirst().orElse(null);
        Platform.exit();
        // Application.stop runs on the JavaFX thread after Platform.exit, so the JVM ends once
        // that thread is done.
        Thread exit = new Thread(() -> {
            try {
                if (fxThread != null) {
                    fxThread.join(FX_EXIT_WAIT);
                }
            } catch (InterruptedException e) {
                LOG.log(Level.FINE, "Interrupted while waiting for JavaFX to end", e);
            }
            System.exit(0);
        }, "shutdown");
        exit.start();
    }
}
