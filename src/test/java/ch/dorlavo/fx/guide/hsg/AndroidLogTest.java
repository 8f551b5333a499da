/*
 * Checks under Robolectric, whose ShadowLog records Android log calls, that AndroidLog writes a
 * message at verbose level with the tag "AndroidLog".
 */
package ch.dorlavo.fx.guide.hsg;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidLogTest {

    @Test
    public void logsVerboseUnderItsClassName() {
        new AndroidLog().log("started");

        ShadowLog.LogItem item = ShadowLog.getLogsForTag("AndroidLog").get(0);
        assertEquals(Log.VERBOSE, item.type);
        assertEquals("started", item.msg);
    }
}
