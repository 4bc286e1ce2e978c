/*
 * Shows a full-screen alarm countdown over the lock screen and records how it ends. onCreate
 * builds the layout in code: a countdown section with one button, and an acknowledge section,
 * initially gone, with another. It then calls startCountdown, which marks the alarm pending, makes
 * sure the sound plays and starts an AlarmCountdownTimer. acknowledge and cancelAlarm each write a
 * final result to FlutterSharedPreferences, stop the sound, send ALARM_ALERT_STOP to
 * AlarmAlertService, cancel notification 1197 and finish. The dismissed flag limits each of them
 * to one run per countdown. onDestroy does the same cleanup if neither has run.
 */
package com.example.gps_sender;

import activityutil.ActivityHelper;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm2.ActivityClickListener;
import app.alarm2.AlarmCountdownTimer;
import app.alarm2.AlarmSoundPlayer;
import app.alarm2.LockScreenHelper;

import app.alarm.NotificationHelper;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.app.NotificationManagerCompat;

public final class AlarmCountdownActivity extends Activity {
    /**
     * Visible while counting down; startCountdown shows it and hides acknowledgeSection.
     */
    public LinearLayout countdownSection;
    /**
     * Assigned only in startCountdown, after any previous timer is cancelled, so at most one timer
     * from this activity runs at a time.
     */
    public CountDownTimer countDownTimer;
    /**
     * True once acknowledge or cancelAlarm has run. It blocks a second run, makes onDestroy skip
     * its cleanup, and is reset to false by startCountdown.
     */
    public boolean dismissed;
    /**
     * Starts as GONE; whether it is visible decides what back and onDestroy do.
     */
    public LinearLayout acknowledgeSection;
    public LinearLayout rootLayout;
    /**
     * Large seconds display that startCountdown resets to 5.
     */
    public TextView secondsView;

    /**
     * Ends the alarm as acknowledged: result acknowledged, and pending, cancelled and the native
     * flag all false.
     */
    public final void acknowledge() {
        if (this.dismissed) {
            return;
        }
        this.dismissed = true;
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getSharedPreferences("FlutterSharedPreferences", 0).edit().putString("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_result", "acknowledged").putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_pending", false).putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_cancelled", false).putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_use_native", false).apply();
        AlarmSoundPlayer.INSTANCE.stop();
        Context applicationContext = getApplicationContext();
        // Sent with the application context because finish() follows right away. AlarmAlertService
        // answers this action by dropping its callbacks, stopping the sound, releasing its wake
        // lock and stopping itself.
        Intent intent = new Intent(applicationContext, AlarmAlertService.class);
        intent.setAction("com.example.gps_sender.ALARM_ALERT_STOP");
        applicationContext.startService(intent);
        // Cancels notification 1197; the service removes its own notification 1198 in its stop
        // branch.
        NotificationManagerCompat.from(this).cancel(1197);
        finish();
    }

    /**
     * Same steps as acknowledge, except it records the result cancelled and sets alarm_cancelled
     * to true; only those two values differ.
     */
    public final void cancelAlarm() {
        if (this.dismissed) {
            return;
        }
        this.dismissed = true;
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getSharedPreferences("FlutterSharedPreferences", 0).edit().putString("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_result", "cancelled").putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_pending", false).putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_cancelled", true).putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_use_native", false).apply();
        AlarmSoundPlayer.INSTANCE.stop();
        Context applicationContext = getApplicationContext();
        Intent intent = new Intent(applicationContext, AlarmAlertService.class);
        intent.setAction("com.example.gps_sender.ALARM_ALERT_STOP");
        applicationContext.startService(intent);
        NotificationManagerCompat.from(this).cancel(1197);
        finish();
    }

    /**
     * Restarts the countdown from the top. It is called from onCreate once the views exist and
     * from onNewIntent, so a repeated launch starts over at 5.
     */
    public final void startCountdown() {
        // Re-arms acknowledge and cancelAlarm for the new countdown.
        this.dismissed = false;
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            // Cancelled first so a restart never leaves the old timer running next to the new one.
            countDownTimer.cancel();
        }
        // Same four values AlarmAlertService writes when it starts.
        getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_pending", true).putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_cancelled", false).putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_use_native", true).putString("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_result", "pending").apply();
        MediaPlayer mediaPlayer = AlarmSoundPlayer.player;
        // Plays only if AlarmSoundPlayer.player is null or not playing, so a sound already playing
        // is left as it is.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            AlarmSoundPlayer.INSTANCE.play(this);
        }
        LinearLayout linearLayout = this.countdownSection;
        if (linearLayout == null) {
            // Throws if the views have not been built yet, which happens if this runs before
            // onCreate assigns them.
            Intrinsics.throwUninitializedPropertyAccessException("countdownSection");
            throw null;
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so only the countdown section takes up space.
        linearLayout.setVisibility(0);
        LinearLayout linearLayout2 = this.acknowledgeSection;
        if (linearLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acknowledgeSection");
            throw null;
        }
        linearLayout2.setVisibility(8);
        TextView textView = this.secondsView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("secondsView");
            throw null;
        }
        // Reset here too, so a restart shows the full count rather than the last value.
        textView.setText("5");
        // start() returns the timer itself, which is stored so later calls can cancel it.
        this.countDownTimer = new AlarmCountdownTimer(this).start();
    }

    @Override
    public final void onBackPressed() {
        // Back never just closes the screen. With the acknowledge section visible it acknowledges;
        // otherwise, during the countdown, it cancels the alarm.
        LinearLayout linearLayout = this.acknowledgeSection;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acknowledgeSection");
            throw null;
        }
        if (linearLayout.getVisibility() == 0) {
            acknowledge();
        } else {
            cancelAlarm();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Requests show-when-locked and turn-screen-on through LockScreenHelper on API 27+ and
        // 29+, both before and after super.onCreate. The older window flags below are added on
        // every version.
        if (Build.VERSION.SDK_INT >= 27) {
            LockScreenHelper.enableShowWhenLocked(this);
            LockScreenHelper.enableTurnScreenOn(this);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            LockScreenHelper.enableInheritShowWhenLocked(this);
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 27) {
            LockScreenHelper.enableShowWhenLocked(this);
            LockScreenHelper.enableTurnScreenOn(this);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            LockScreenHelper.enableInheritShowWhenLocked(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        Object systemService = getSystemService("keyguard");
        KeyguardManager keyguardManager = (KeyguardManager) systemService;
        // Asks to dismiss the keyguard only while the device is locked and on API 27 or newer.
        if (keyguardManager.isKeyguardLocked() && Build.VERSION.SDK_INT >= 27) {
            NotificationHelper.dismissKeyguardForAlarm(keyguardManager, this);
        }
        // Short wake lock only to switch the screen on.
        ActivityHelper.configure(this);
        // Sizes are dp times density, truncated by the int cast. At density 1.33, padding 24 dp
        // gives 31 px, button height 56 dp gives 74 px, and spacing 40 dp gives 53 px.
        float density = getResources().getDisplayMetrics().density;
        int outerPaddingPx = (int) (density * 24);
        float f = 56;
        int buttonHeightPx = (int) (f * getResources().getDisplayMetrics().density);
        int buttonSpacingPx = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout linearLayout = new LinearLayout(this);
        // Orientation 1 is vertical and gravity 17 centres in both directions.
        linearLayout.setOrientation(1);
        linearLayout.setGravity(17);
        linearLayout.setBackgroundColor(Color.parseColor("#B71C1C"));
        linearLayout.setPadding(outerPaddingPx, outerPaddingPx, outerPaddingPx, outerPaddingPx);
        this.rootLayout = linearLayout;
        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(1);
        linearLayout2.setGravity(17);
        this.countdownSection = linearLayout2;
        TextView textView = new TextView(this);
        textView.setText("Alarm ausgelöst");
        // -1 is opaque white as an ARGB int.
        textView.setTextColor(-1);
        textView.setTextSize(28.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(17);
        linearLayout2.addView(textView);
        LinearLayout linearLayout3 = this.countdownSection;
        if (linearLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("countdownSection");
            throw null;
        }
        TextView textView2 = new TextView(this);
        textView2.setText("Notfallnachrichten werden gesendet in:");
        textView2.setTextColor(Color.parseColor("#FFCDD2"));
        textView2.setTextSize(18.0f);
        textView2.setGravity(17);
        textView2.setPadding(0, (int) (16 * textView2.getResources().getDisplayMetrics().density), 0, 0);
        linearLayout3.addView(textView2);
        // 96 sp seconds text, starting at 5 and kept in secondsView.
        TextView textView3 = new TextView(this);
        textView3.setText("5");
        textView3.setTextColor(-1);
        textView3.setTextSize(96.0f);
        textView3.setTypeface(Typeface.DEFAULT_BOLD);
        textView3.setGravity(17);
        textView3.setPadding(0, (int) (textView3.getResources().getDisplayMetrics().density * 24), 0, 0);
        this.secondsView = textView3;
        LinearLayout linearLayout4 = this.countdownSection;
        if (linearLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("countdownSection");
            throw null;
        }
        linearLayout4.addView(textView3);
        LinearLayout linearLayout5 = this.countdownSection;
        if (linearLayout5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("countdownSection");
            throw null;
        }
        TextView textView5 = new TextView(this);
        textView5.setText("Sekunden");
        textView5.setTextColor(Color.parseColor("#FFCDD2"));
        textView5.setTextSize(20.0f);
        textView5.setGravity(17);
        linearLayout5.addView(textView5);
        LinearLayout linearLayout6 = this.countdownSection;
        if (linearLayout6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("countdownSection");
            throw null;
        }
        Button button = new Button(this);
        button.setText("Abbrechen");
        button.setTextSize(18.0f);
        button.setTextColor(Color.parseColor("#B71C1C"));
        button.setBackgroundColor(-1);
        // Width -1 is MATCH_PARENT; the height and top margin come from the dp values computed
        // above.
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, buttonHeightPx);
        layoutParams.topMargin = buttonSpacingPx;
        button.setLayoutParams(layoutParams);
        // ActivityClickListener gets this activity and index 0; the acknowledge button below
        // passes 1.
        button.setOnClickListener(new ActivityClickListener(this, 0));
        linearLayout6.addView(button);
        LinearLayout linearLayout7 = new LinearLayout(this);
        linearLayout7.setOrientation(1);
        linearLayout7.setGravity(17);
        // Starts GONE, so the screen first shows only the countdown.
        linearLayout7.setVisibility(8);
        this.acknowledgeSection = linearLayout7;
        TextView textView6 = new TextView(this);
        textView6.setText("NOTFALLALARM");
        textView6.setTextColor(-1);
        textView6.setTextSize(28.0f);
        textView6.setTypeface(Typeface.DEFAULT_BOLD);
        textView6.setGravity(17);
        linearLayout7.addView(textView6);
        LinearLayout linearLayout8 = this.acknowledgeSection;
        if (linearLayout8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acknowledgeSection");
            throw null;
        }
        TextView textView7 = new TextView(this);
        textView7.setText("Notfallnachrichten wurden gesendet.\nBitte quittieren, um den Alarm zu beenden.");
        textView7.setTextColor(Color.parseColor("#FFCDD2"));
        textView7.setTextSize(18.0f);
        textView7.setGravity(17);
        textView7.setPadding(0, (int) (24 * textView7.getResources().getDisplayMetrics().density), 0, 0);
        linearLayout8.addView(textView7);
        LinearLayout linearLayout9 = this.acknowledgeSection;
        if (linearLayout9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acknowledgeSection");
            throw null;
        }
        Button button2 = new Button(this);
        button2.setText("Quittieren");
        button2.setTextSize(20.0f);
        button2.setTextColor(Color.parseColor("#B71C1C"));
        button2.setBackgroundColor(-1);
        android.widget.LinearLayout.LayoutParams layoutParams2 = new android.widget.LinearLayout.LayoutParams(-1, buttonHeightPx);
        layoutParams2.topMargin = buttonSpacingPx;
        button2.setLayoutParams(layoutParams2);
        button2.setOnClickListener(new ActivityClickListener(this, 1));
        linearLayout9.addView(button2);
        LinearLayout linearLayout10 = this.rootLayout;
        if (linearLayout10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootLayout");
            throw null;
        }
        LinearLayout linearLayout11 = this.countdownSection;
        if (linearLayout11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("countdownSection");
            throw null;
        }
        // Both sections go into the root in this order, and startCountdown switches which one is
        // shown.
        linearLayout10.addView(linearLayout11);
        LinearLayout linearLayout12 = this.rootLayout;
        if (linearLayout12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootLayout");
            throw null;
        }
        LinearLayout linearLayout13 = this.acknowledgeSection;
        if (linearLayout13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acknowledgeSection");
            throw null;
        }
        linearLayout12.addView(linearLayout13);
        LinearLayout linearLayout14 = this.rootLayout;
        if (linearLayout14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootLayout");
            throw null;
        }
        // startCountdown runs last because it reads the section and seconds fields assigned above.
        setContentView(linearLayout14);
        startCountdown();
    }

    @Override
    public final void onDestroy() {
        // Cancelled first so the timer does not keep running after the activity is gone.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs only if neither acknowledge nor cancelAlarm has. If the acknowledge section is
        // showing, the alarm is recorded as acknowledged. If the countdown is still showing, the
        // stored values stay pending as startCountdown left them. Either way the sound, the
        // service and notification 1197 are stopped.
        if (!this.dismissed) {
            LinearLayout linearLayout = this.acknowledgeSection;
            if (linearLayout != null && linearLayout.getVisibility() == 0) {
                getSharedPreferences("FlutterSharedPreferences", 0).edit().putString("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_result", "acknowledged").putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_pending", false).putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_cancelled", false).putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_use_native", false).apply();
            }
            AlarmSoundPlayer.INSTANCE.stop();
            Context applicationContext = getApplicationContext();
            Intent intent = new Intent(applicationContext, AlarmAlertService.class);
            intent.setAction("com.example.gps_sender.ALARM_ALERT_STOP");
            // Uses the application context because the activity is being destroyed.
            applicationContext.startService(intent);
            NotificationManagerCompat.from(this).cancel(1197);
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // A repeated launch that reaches this instance reapplies the lock-screen setup and
        // restarts the countdown from 5, even if the acknowledge section was showing.
        super.onNewIntent(intent);
        if (Build.VERSION.SDK_INT >= 27) {
            LockScreenHelper.enableShowWhenLocked(this);
            LockScreenHelper.enableTurnScreenOn(this);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            LockScreenHelper.enableInheritShowWhenLocked(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        Object systemService = getSystemService("keyguard");
        KeyguardManager keyguardManager = (KeyguardManager) systemService;
        if (keyguardManager.isKeyguardLocked() && Build.VERSION.SDK_INT >= 27) {
            NotificationHelper.dismissKeyguardForAlarm(keyguardManager, this);
        }
        ActivityHelper.configure(this);
        startCountdown();
    }

    @Override
    public final void onResume() {
        // Reapplies the lock-screen and keep-screen-on setup on every resume, including
        // ActivityHelper.configure, which onStart does not call.
        super.onResume();
        if (Build.VERSION.SDK_INT >= 27) {
            LockScreenHelper.enableShowWhenLocked(this);
            LockScreenHelper.enableTurnScreenOn(this);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            LockScreenHelper.enableInheritShowWhenLocked(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        Object systemService = getSystemService("keyguard");
        KeyguardManager keyguardManager = (KeyguardManager) systemService;
        if (keyguardManager.isKeyguardLocked() && Build.VERSION.SDK_INT >= 27) {
            NotificationHelper.dismissKeyguardForAlarm(keyguardManager, this);
        }
        ActivityHelper.configure(this);
    }

    @Override
    public final void onStart() {
        // Repeats the lock-screen, screen-on and keyguard setup on every start, without
        // ActivityHelper.configure.
        super.onStart();
        if (Build.VERSION.SDK_INT >= 27) {
            LockScreenHelper.enableShowWhenLocked(this);
            LockScreenHelper.enableTurnScreenOn(this);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            LockScreenHelper.enableInheritShowWhenLocked(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        Object systemService = getSystemService("keyguard");
        KeyguardManager keyguardManager = (KeyguardManager) systemService;
        if (keyguardManager.isKeyguardLocked() && Build.VERSION.SDK_INT >= 27) {
            NotificationHelper.dismissKeyguardForAlarm(keyguardManager, this);
        }
    }
}
