/*
 * Hosts the Flutter UI and prepares the window for alarm launches, both from the launching intent
 * and from later intents. At engine setup it binds three method channels for alarm launch, lock
 * screen and widget calls. While alive it keeps taskListener in the list held by
 * ForegroundService.q, adding it in onCreate and removing it in onDestroy, and each resume
 * refreshes the home-screen widget.
 */
package com.example.gps_sender;

import activityutil.ActivityHelper;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.pravera.flutter_foreground_task.service.ForegroundService;

import embedding.BaseActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import app.alarm2.PluginGroup;
import app.alarm2.SmsHelper;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.alarm.AlarmPlugin;
import app.alarm.NotificationHelper;
import app.alarm.PluginCallHandler;

import widget.WidgetUpdater;

public final class MainActivity extends BaseActivity {
    /**
     * Kept in a field so that onDestroy removes the very object that onCreate added.
     */
    public final PluginGroup taskListener = new PluginGroup(this);

    public final void handleIntent(Intent intent) {
        boolean alarmLaunch = true;
        // Either signal marks an alarm launch: the boolean extra alarm_countdown, or a route extra
        // equal to /alarm-countdown; a null intent or neither extra leaves alarmLaunch false and
        // nothing is changed.
        if (!(intent != null && intent.getBooleanExtra("alarm_countdown", false))) {
            String route = null;
            if (intent != null) {
                route = intent.getStringExtra("route");
            }
            if (!Intrinsics.areEqual(route, "/alarm-countdown")) {
                alarmLaunch = false;
            }
        }
        if (alarmLaunch) {
            ActivityHelper.configure(this);
            // setShowWhenLocked and setTurnScreenOn exist only from API 27, so older releases get
            // the matching window flags instead.
            if (Build.VERSION.SDK_INT >= 27) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
                NotificationHelper.dismissKeyguardForActivity(getSystemService(KeyguardManager.class), this);
            } else {
                // show when locked, turn screen on
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }
            // Applied on every release, so the screen stays on while the countdown shows.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * After the generated plugins, registers the channels that the Dart side opens on this
     * activity's engine: alarm launch (with this activity attached), lock screen and widget.
     */
    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        AlarmPlugin alarmPlugin = new AlarmPlugin(getApplicationContext());
        // The activity field is set before the channel is bound, so even the first alarm-launch
        // call already sees it.
        alarmPlugin.activity = this;
        new MethodChannel(messenger, "com.example.gps_sender/alarm_launch").setMethodCallHandler(new PluginCallHandler(4, alarmPlugin));
        new MethodChannel(messenger, "com.example.gps_sender/lock_screen").setMethodCallHandler(new PluginCallHandler(5, this));
        new MethodChannel(messenger, "com.example.gps_sender/widget")
                .setMethodCallHandler(new PluginCallHandler(6, new SmsHelper(getApplicationContext(), true)));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Adds this activity's listener to the ArrayList in registry.target only when it is
        // absent, then handles the launching intent.
        PluginGroup registry = ForegroundService.q;
        ArrayList listeners = (ArrayList) registry.target;
        if (!listeners.contains(this.taskListener)) {
            listeners.add(this.taskListener);
        }
        handleIntent(getIntent());
    }

    @Override
    public final void onDestroy() {
        // Removing the listener here keeps the shared list from holding on to a destroyed
        // activity.
        PluginGroup registry = ForegroundService.q;
        ((ArrayList) registry.target).remove(this.taskListener);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        WidgetUpdater.refresh(this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // created the activity.
        setIntent(intent);
        handleIntent(intent);
    }
}
