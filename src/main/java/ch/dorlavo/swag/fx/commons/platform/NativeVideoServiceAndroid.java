/*
 * Opens a video in an external app. The name, with any leading slash stripped, becomes the path of
 * a content URI under a fixed file-provider authority. Read permission is granted to each app that
 * can handle the VIEW intent before that intent is started.
 */
package ch.dorlavo.swag.fx.commons.platform;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import javafxports.android.FXActivity;

public class NativeVideoServiceAndroid implements NativeVideoService {

    public NativeVideoServiceAndroid() { }

    @Override
    public void triggerPlatformApp(String filename) {
        filename = filename.startsWith("/") ? filename.substring(1) : filename;

        Uri uri = Uri.parse("content://ch.dorlavo.disentis.fileprovider/"+filename);

        Intent playVideoIntent = new Intent(Intent.ACTION_VIEW, uri);
        playVideoIntent.setDataAndType(uri, "video/*");
        playVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Besides the intent flag, each matching package gets an explicit grant for the URI.
        List<ResolveInfo> resInfoList =
                FXActivity.getInstance().getPackageManager()
                        .queryIntentActivities(playVideoIntent,
                                PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            FXActivity.getInstance().grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // With no matching app, startActivity throws ActivityNotFoundException, which this method
        // does not catch.
        FXActivity.getInstance().startActivity(playVideoIntent);
    }

}
