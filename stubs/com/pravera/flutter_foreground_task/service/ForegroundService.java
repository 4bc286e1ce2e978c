package com.pravera.flutter_foreground_task.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.alarm.NotificationHelper;
import app.alarm2.PluginGroup;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the foreground task plugin's service. It counts as running from ServiceControl.start
 * (or its creation) until ServiceControl.stop or its destruction. It makes its own engine and hands
 * it to the task listeners in q, and runs in the foreground with the notification that the options
 * of ServiceControl.start name.
 */
public final class ForegroundService extends Service {
    public static final PluginGroup q = new PluginGroup();
    public static boolean running;
    public static Map options;
    public FlutterEngine engine;

    static {
        q.target = new ArrayList();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        engine = new FlutterEngine();
        q.attachEngine(engine);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String channelId = (String) options.get("notificationChannelId");
        NotificationChannel channel = NotificationHelper.createChannel(
                (Integer) options.get("notificationChannelImportance"),
                (String) options.get("notificationChannelName"),
                channelId);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
        Notification notification = NotificationHelper.createNotificationBuilder(this, channelId)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle((String) options.get("notificationContentTitle"))
                .setContentText((String) options.get("notificationContentText"))
                .setOngoing(true)
                .build();
        startForeground((Integer) options.get("serviceId"), notification);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        q.detachEngine();
        running = false;
        super.onDestroy();
    }
}
