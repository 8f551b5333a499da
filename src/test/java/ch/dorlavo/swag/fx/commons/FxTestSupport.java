package ch.dorlavo.swag.fx.commons;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * Starts the JavaFX toolkit once (headless through Monocle, see the surefire configuration) and runs code on its
 * thread, waiting for the result.
 */
public final class FxTestSupport {

    private static boolean started;

    private FxTestSupport() {
    }

    public static synchronized void start() {
        if (!started) {
            try {
                Platform.startup(() -> {
                });
            } catch (IllegalStateException alreadyRunning) {
                // started by another test class
            }
            Platform.setImplicitExit(false);
            started = true;
        }
    }

    public static <T> T onFx(Callable<T> callable) throws Exception {
        start();
        if (Platform.isFxApplicationThread()) {
            return callable.call();
        }
        CompletableFuture<T> future = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                future.complete(callable.call());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        return future.get(30, TimeUnit.SECONDS);
    }

    public static void runFx(Runnable runnable) throws Exception {
        onFx(() -> {
            runnable.run();
            return null;
        });
    }

    /** Lets pending runLater calls and pulses run. */
    public static void waitForFx() throws Exception {
        runFx(() -> {
        });
    }
}
