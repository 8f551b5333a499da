package ch.dorlavo.swag.fx.commons.ui.util;

import javafx.application.Platform;

/**
 * Runs code on the JavaFX application thread.
 */
public final class PlatformHelper {

    private PlatformHelper() {
    }

    /**
     * Runs the runnable at once when called on the JavaFX application thread, otherwise later on
     * that thread.
     *
     * @param runnable the code to run
     */
    public static void run(Runnable runnable) {
        if (Platform.isFxApplicationThread()) {
            runnable.run();
        } else {
            Platform.runLater(runnable);
        }
    }
}
