/*
 * Writes each given string to the Android log at verbose priority, tagged with the simple name of
 * this class.
 */
package ch.dorlavo.fx.guide.hsg;

import android.util.Log;

public class AndroidLog {
    private static final String TAG = AndroidLog.class.getSimpleName();

    public void log(String arg) {
        Log.v(TAG, arg);
    }
}
