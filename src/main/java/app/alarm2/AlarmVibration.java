package app.alarm2;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Runnable posted by AlarmAlertService. Kind 1, the only kind in this build, vibrates once,
 * briefly, with alarm usage.
 */
public final class AlarmVibration implements Runnable {
    public final int kind;
    public final Object owner;

    public AlarmVibration(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vibrator vibrator = ((Context) owner).getSystemService(Vibrator.class);
        vibrator.vibrate(VibrationEffect.createOneShot(400L, VibrationEffect.DEFAULT_AMPLITUDE),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
    }
}
