/*
 * Counts down five seconds and shows the remaining whole seconds in the activity's secondsView on
 * each tick. On finish, unless the activity was dismissed, it stores a confirmed result in the
 * preferences file Flutter reads, then hides the countdown section and shows the acknowledge
 * section. The timer reads the activity's views and flags directly, so those views must be
 * assigned before it starts.
 */
package app.alarm2;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.example.gps_sender.AlarmCountdownActivity;

import kotlin.jvm.internal.Intrinsics;

/** Five-second on-screen countdown. When it runs out, a confirmed countdown result is stored in
 *  Flutter's shared preferences and the acknowledge section replaces the countdown section. */
public final class AlarmCountdownTimer extends CountDownTimer {
    public final AlarmCountdownActivity activity;

    public AlarmCountdownTimer(AlarmCountdownActivity activity) {
        // The total is 5000 ms, with a tick every 1000 ms.
        super(5000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        AlarmCountdownActivity activity = this.activity;
        // Once the activity is dismissed, finishing writes nothing and leaves the views as they
        // are.
        if (activity.dismissed) {
            return;
        }
        CountDownTimer countDownTimer = activity.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The keys use the flutter. prefix that Flutter's shared_preferences plugin uses in this
        // file, and apply writes asynchronously. The values are queued before the view checks
        // below, so a missing view still leaves the confirmed result stored.
        activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_result", "confirmed")
                .putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_pending", true)
                .putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_cancelled", false).apply();
        View countdownSection = activity.countdownSection;
        if (countdownSection == null) {
            Intrinsics.throwUninitializedPropertyAccessException("countdownSection");
            throw null;
        } else {
            countdownSection.setVisibility(View.GONE);
            View acknowledgeSection = activity.acknowledgeSection;
            if (acknowledgeSection == null) {
                Intrinsics.throwUninitializedPropertyAccessException("acknowledgeSection");
                throw null;
            } else {
                acknowledgeSection.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    /**
     * Example: 4001 ms left gives (4001 + 999) / 1000 = 5, and 3999 ms gives 4, so 0 is never
     * shown while time remains.
     */
    @Override
    public final void onTick(long millisUntilFinished) {
        // Round up to whole seconds.
        int secondsLeft = (int) ((millisUntilFinished + 999) / 1000);
        TextView secondsView = activity.secondsView;
        if (secondsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("secondsView");
            throw null;
        } else {
            secondsView.setText(String.valueOf(secondsLeft));
        }
    }
}
