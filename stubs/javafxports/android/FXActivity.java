/*
 * Stand-in for javafxports.android.FXActivity of JavaFXPorts (not served): the Android activity that
 * hosts the JavaFX application on the device and hands Android code its running instance.
 */
package javafxports.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity of the application; {@link #getInstance()} returns the one that was created last.
 */
public class FXActivity extends Activity {

    private static FXActivity instance;

    /**
     * @return the running activity, <code>null</code> before one is created
     */
    public static FXActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }
}
