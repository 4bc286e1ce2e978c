package activityutil;

import android.app.Activity;
import android.os.PowerManager;

/** Switches the screen on for an alarm launch with a short wake lock; MainActivity and the countdown screen use it. */
public abstract class ActivityHelper {
    public static void configure(Activity activity) {
        Object systemService = activity.getSystemService("power");
        PowerManager.WakeLock wakeLock = ((PowerManager) systemService).newWakeLock(805306378, "GpsSender:AlarmWakeLock");
        wakeLock.acquire(5000L);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
