package activityutil;

import android.app.Activity;
import android.os.PowerManager;

/** Switches the screen on for an alarm launch with a short wake lock; MainActivity and the countdown screen use it. */
public abstract class ActivityHelper {
    public static void configure(Activity activity) {
        PowerManager.WakeLock wakeLock = activity.getSystemService(PowerManager.class).newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                "GpsSender:AlarmWakeLock");
        wakeLock.acquire(5000L);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
