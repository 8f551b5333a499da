package ch.dorlavo.swag.fx.commons.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import javafxports.android.FXActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Hand-off of a video to a viewer app. As on a device, starting an activity that nothing resolves
 * fails (checkActivities).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoServiceAndroidTest {

    private FXActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FXActivity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    @Test
    public void handsTheFileToAViewerApp() throws Exception {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.PlayerActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // resolveActivity with MATCH_DEFAULT_ONLY, used below, matches only filters that carry
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        // The activity is added before the filter that names it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        new NativeVideoServiceAndroid().triggerPlatformApp("/video/clip.mp4");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("content://ch.dorlavo.disentis.fileprovider/video/clip.mp4"), started.getData());
        assertEquals("video/*", started.getType());
        // A bit test, because other flags may be set on the intent as well.
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(viewer.getPackageName(), activity.getPackageManager()
                .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName);
    }

    @Test
    public void failsWhenNoAppCanShowTheFile() {
        assertThrows(ActivityNotFoundException.class,
                () -> new NativeVideoServiceAndroid().triggerPlatformApp("/video/clip.mp4"));
    }
}
