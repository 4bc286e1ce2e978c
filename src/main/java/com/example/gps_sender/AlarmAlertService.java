/*
 * Runs the alarm alert as a foreground service. A normal start marks the countdown pending in
 * FlutterSharedPreferences, wakes the screen, and posts a full-screen notification that opens
 * AlarmCountdownActivity. It then starts the sound, schedules a backup launch of that activity,
 * and queues six vibration callbacks. A start with the ALARM_ALERT_STOP action undoes this and
 * stops the service. The wake lock field is shared by the start, stop and onDestroy paths.
 */
package com.example.gps_sender;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import app.alarm2.AlarmSoundPlayer;
import app.alarm2.AlarmVibration;

import app.alarm.NotificationHelper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public final class AlarmAlertService extends Service {
    /**
     * Bound to the main looper; the stop path clears every message on it, which drops any
     * vibration callbacks not yet run.
     */
    public final Handler handler;
    public final long[] vibrationPattern;
    /**
     * Set on each alarm start and cleared on stop and destroy. Release is guarded by isHeld
     * because the timed lock may already have lapsed.
     */
    public PowerManager.WakeLock wakeLock;

    public AlarmAlertService() {
        this.handler = new Handler(Looper.getMainLooper());
        // Delays in milliseconds: the callbacks fire about 0, 0.25, 0.6, 1.2, 2.0 and 3.5 s after
        // the start.
        this.vibrationPattern = new long[]{0, 250, 600, 1200, 2000, 3500};
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null makes bind requests fail; all control comes through onStartCommand.
        return null;
    }

    @Override
    public final void onDestroy() {
        AlarmSoundPlayer.INSTANCE.stop();
        PowerManager.WakeLock wl = this.wakeLock;
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        this.wakeLock = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // After a START_STICKY restart the intent is null, so action is null and the full alarm
        // path runs again.
        String action = intent != null ? intent.getAction() : null;
        AlarmSoundPlayer player = AlarmSoundPlayer.INSTANCE;
        if (action != null && action.equals("com.example.gps_sender.ALARM_ALERT_STOP")) {
            this.handler.removeCallbacksAndMessages(null);
            player.stop();
            PowerManager.WakeLock wl = this.wakeLock;
            if (wl != null && wl.isHeld()) {
                wl.release();
            }
            this.wakeLock = null;
            NotificationManagerCompat.from(this).cancel(1198);
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return START_NOT_STICKY;
        }
        // apply writes asynchronously; these four values match the ones
        // AlarmCountdownActivity.startCountdown writes.
        getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE).edit().putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_pending", true).putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_cancelled", false).putBoolean("flutter.com.pravera.flutter_foreground_task.prefs.alarm_use_native", true).putString("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_result", "pending").apply();
        PowerManager pm = getSystemService(PowerManager.class);
        // Wakes the screen and keeps the device awake while the alert starts.
        PowerManager.WakeLock wl2 = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "GpsSender:AlarmAlertWakeLock");
        this.wakeLock = wl2;
        if (wl2 != null) {
            // The 60 s timeout releases the lock on its own if no stop arrives.
            wl2.acquire(60000L);
        }
        // Notification channels exist only from API 26, so the channel is registered there before
        // the notification below is built.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            NotificationChannel alertChannel = NotificationHelper.createAlarmChannel();
            NotificationHelper.setAlarmChannelDescription(alertChannel);
            NotificationHelper.showOnLockscreen(alertChannel);
            NotificationHelper.enableBypassDnd(alertChannel);
            NotificationHelper.enableChannelVibration(alertChannel);
            NotificationHelper.silenceChannel(alertChannel);
            nm.createNotificationChannel(alertChannel);
        }
        Intent countdownIntent = new Intent(this, AlarmCountdownActivity.class);
        countdownIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added on
        // those versions.
        PendingIntent fullScreenPi = PendingIntent.getActivity(this, 2, countdownIntent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "gps_sender_alarm_alert");
        builder.setSmallIcon(getApplicationInfo().icon);
        builder.setContentTitle("GPS Sender – ALARM");
        builder.setContentText("Countdown läuft – sofort öffnen");
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setCategory(NotificationCompat.CATEGORY_ALARM);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setFullScreenIntent(fullScreenPi, true);
        builder.setContentIntent(fullScreenPi);
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
        Notification notification = builder.build();
        // Posts the notification as foreground before the sound starts; id 1198 is the one the
        // stop path cancels.
        startForeground(1198, notification);
        player.play(this);
        Intent backupIntent = new Intent(this, AlarmCountdownActivity.class);
        backupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 3 differs from the 2 above. PendingIntent matching ignores launch flags, so
        // a shared code would make FLAG_UPDATE_CURRENT reuse the first one.
        PendingIntent backupPi = PendingIntent.getActivity(this, 3, backupIntent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = getSystemService(AlarmManager.class);
        // Alarm-clock alarm due 50 ms from now, which launches the countdown activity a second
        // time through the system alarm path.
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 50, backupPi);
        alarmManager.setAlarmClock(alarmClockInfo, backupPi);
        // Each entry is its own delay from now, not an offset from the previous one.
        for (long delay : this.vibrationPattern) {
            this.handler.postDelayed(new AlarmVibration(1, this), delay);
        }
        return START_STICKY;
    }
}
