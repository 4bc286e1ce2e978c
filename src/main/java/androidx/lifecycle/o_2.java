package androidx.lifecycle;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Runnable posted by AlarmAlertService. Kind 1, the only kind in this build, vibrates once,
 * briefly, with alarm usage.
 */
public final class o_2 implements Runnable {
    public final int a;
    public final Object b;

    public o_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final void run() {
        Vibrator vibrator = ((Context) b).getSystemService(Vibrator.class);
        vibrator.vibrate(VibrationEffect.createOneShot(400L, VibrationEffect.DEFAULT_AMPLITUDE),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
    }
}
