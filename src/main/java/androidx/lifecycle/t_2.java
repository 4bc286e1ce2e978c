package androidx.lifecycle;

import com.example.gps_sender.AlarmCountdownActivity;

/** API 29 lock-screen call of the countdown screen. */
public abstract class t_2 {
    public static void u(AlarmCountdownActivity activity) {
        activity.setInheritShowWhenLocked(true);
    }
}
