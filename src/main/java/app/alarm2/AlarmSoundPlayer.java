/*
 * Plays a looping alarm sound from the app's bundled raw resource and, if that fails, from the
 * system default alarm ringtone. A single static MediaPlayer is shared through the INSTANCE
 * singleton. play and stop are synchronized, and play calls stop first, so the player held before
 * is stopped and released before a new one starts. stop can be called whether or not anything is
 * playing.
 */
package app.alarm2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.example.gps_sender.R;

/** Looping alarm sound from a bundled resource, falling back to the default alarm ringtone. */
public final class AlarmSoundPlayer {
    public static final AlarmSoundPlayer INSTANCE = new AlarmSoundPlayer();
    public static MediaPlayer player;

    public final synchronized void play(Context context) {
        // This releases any earlier player, so repeated play calls do not stack sounds.
        stop();
        Context applicationContext = context.getApplicationContext();
        Uri localUri = Uri.parse("android.resource://" + applicationContext.getPackageName() + "/" + R.raw.alarm_sound);
        MediaPlayer alarmPlayer = null;
        try {
            alarmPlayer = new MediaPlayer();
            // Alarm usage sends the sound to the alarm stream, so its volume follows the device's
            // alarm volume.
            alarmPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build());
            alarmPlayer.setDataSource(applicationContext, localUri);
            alarmPlayer.setLooping(true);
            // prepare blocks until the source is ready. Any exception from creating, preparing or
            // starting the player falls through to the catch below.
            alarmPlayer.prepare();
            alarmPlayer.start();
            // The static field is set only after start succeeds. If preparing or starting fails,
            // player stays null and the failed player is released.
            AlarmSoundPlayer.player = alarmPlayer;
        } catch (Exception exception) {
            // The primary URI is logged so a missing or unreadable resource can be traced.
            Log.e("AlarmSoundPlayer", "Alarm sound failed for " + localUri, exception);
            if (alarmPlayer != null) {
                alarmPlayer.release();
            }
            MediaPlayer fallbackPlayer = null;
            try {
                // If this fallback also fails, nothing plays and player stays null.
                Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                fallbackPlayer = new MediaPlayer();
                fallbackPlayer.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build());
                fallbackPlayer.setDataSource(applicationContext, defaultUri);
                fallbackPlayer.setLooping(true);
                fallbackPlayer.prepare();
                fallbackPlayer.start();
                AlarmSoundPlayer.player = fallbackPlayer;
            } catch (Exception nested) {
                Log.e("AlarmSoundPlayer", "Fallback alarm sound failed", nested);
                if (fallbackPlayer != null) {
                    fallbackPlayer.release();
                }
            }
        }
    }

    /**
     * stop and release sit in separate try blocks, so an exception from stop still lets release
     * run. The field is cleared in every case, which leaves the next play call starting from
     * nothing.
     */
    public final synchronized void stop() {
        try {
            MediaPlayer currentPlayer = AlarmSoundPlayer.player;
            if (currentPlayer != null) {
                currentPlayer.stop();
            }
        } catch (Exception ignored) {
        }

        try {
            MediaPlayer currentPlayer = AlarmSoundPlayer.player;
            if (currentPlayer != null) {
                currentPlayer.release();
            }
        } catch (Exception ignored) {
        }

        AlarmSoundPlayer.player = null;
    }

}
