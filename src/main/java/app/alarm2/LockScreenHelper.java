package app.alarm2;

import com.example.gps_sender.AlarmCountdownActivity;

/** Lets the countdown activity appear over the lock screen and wake the display. */
public abstract class LockScreenHelper {
    /**
     * Both setters exist only from API 27, so callers must check the SDK level first.
     */
    public static void enableShowWhenLocked(AlarmCountdownActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void enableTurnScreenOn(AlarmCountdownActivity activity) {
        activity.setTurnScreenOn(true);
    }

    /** Exists only from API 29. */
    public static void enableInheritShowWhenLocked(AlarmCountdownActivity activity) {
        activity.setInheritShowWhenLocked(true);
    }

}
