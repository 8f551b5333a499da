/*
 * Changes the music stream volume one step at a time through the Android AudioManager and offers a
 * mute. volumeUp, volumeDown and mute each log and then call dispatchEvent, which reads the
 * current level before picking an adjustment; every change shows the system volume UI. getAllViews
 * is a separate static helper that flattens a view tree.
 */
package ch.dorlavo.swag.fx.commons.platform;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.logging.Logger;

import javafxports.android.FXActivity;

public class NativeVolumeServiceAndroid implements NativeVolumeService {

    private final static Logger LOG = Logger.getLogger(NativeVolumeServiceAndroid.class.getName());

    /**
     * preMuteVolume records the level before the last mute; currentVolume is refreshed on every
     * dispatch.
     */
    private int preMuteVolume = 0;
    private int currentVolume = 0;

    private final AudioManager audioManager =
            (AudioManager) FXActivity.getInstance().getSystemService(Context.AUDIO_SERVICE);

    /**
     * Read once at construction; this field must stay below audioManager so that audioManager is
     * initialized first.
     */
    private final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


    @Override
    public void volumeUp() {
        LOG.info("dispatch volume up event");
        dispatchEvent(true, false);
    }

    @Override
    public void volumeDown() {
        LOG.info("dispatch volume down event");
        dispatchEvent(false, false);
    }

    @Override
    public void mute() {
        LOG.info("dispatch volume mute event");
        dispatchEvent(false, true);
    }

    /**
     * Change volume of playback
     *
     * @param up true to turn the volume up, false to turn it down
     * @param mute true to handle a mute request instead
     */
    private void dispatchEvent(boolean up, boolean mute) {
        // Read fresh on each call because the user or other apps can change the level between
        // calls.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (mute) {
            if (currentVolume > 0) {
                // A non-zero level is saved before the stream is muted.
                preMuteVolume = currentVolume;
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            } else {
                preMuteVolume = 0;
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, preMuteVolume, AudioManager.FLAG_SHOW_UI);
            }
        } else if (up) {
            // At the top the direction becomes ADJUST_SAME, which still shows the UI: with max 15
            // and current 15, 16 > 15, so no raise happens.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, (currentVolume + 1 <= maxVolume) ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        } else if (!up) {
            // Likewise at level 0, -1 < 0 picks ADJUST_SAME instead of lowering.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, (currentVolume - 1 >= 0) ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        }
    }


    /**
     * Returns every descendant of viewGroup in depth-first pre-order, without viewGroup itself; a
     * group with no children gives an empty list.
     */
    public static ArrayList<View> getAllViews(ViewGroup viewGroup) {
        ArrayList<View> views = new ArrayList<>();

        addAllDescendents(viewGroup, views);
        return views;
    }

    private static void addAllDescendents(ViewGroup viewGroup, ArrayList<View> views) {
        for(int index = 0; index < viewGroup.getChildCount(); index++) {
            View child = viewGroup.getChildAt(index);
            views.add(child);
            // Each nested group is walked right after it is added, so its children follow it in
            // the list.
            if (child instanceof ViewGroup) {
                addAllDescendents((ViewGroup) child, views);
            }
        }
    }
}
