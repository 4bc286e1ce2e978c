package app.alarm2;

import android.view.View;

import com.example.gps_sender.AlarmCountdownActivity;

/** Button listener of the countdown screen: mode 0 cancels the alarm, any other mode acknowledges it. */
public final class ActivityClickListener implements View.OnClickListener {
    public final int mode;
    public final AlarmCountdownActivity activity;

    public ActivityClickListener(AlarmCountdownActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 0 cancels; every other value, negatives included, acknowledges. So a new mode
        // acknowledges unless it gets its own case.
        switch (mode) {
            case 0:
                activity.cancelAlarm();
                return;
            default:
                activity.acknowledge();
                return;
        }
    }
}
