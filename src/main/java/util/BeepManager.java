/*
 * Keeps one MediaPlayer for the notification sound, made only while the ringer mode is normal;
 * updatePrefs creates it and close releases it, both under the object's lock.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;

/** The sound played when the scanner reads a code: the device's notification sound, when the ringer is on. */
public final class BeepManager {
    private final Activity activity;
    public boolean playBeep;
    public MediaPlayer mediaPlayer;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void updatePrefs() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        playBeep = audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        // The player is created once and then kept; MediaPlayer.create returns null on failure,
        // which leaves the field null, so the next call tries again.
        if (playBeep && mediaPlayer == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = MediaPlayer.create(activity, Settings.System.DEFAULT_NOTIFICATION_URI);
        }
    }

    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Set to null so that a later updatePrefs builds a new player.
            mediaPlayer = null;
        }
    }
}
