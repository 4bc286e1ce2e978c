/*
 * Robolectric tests of MainActivity: which channels it registers (alarm_launch, lock_screen,
 * widget), how it shows over the lock screen, how the widget channel caches and clamps the service
 * config, and how its task listener is added to and removed from ForegroundService. The keyguard
 * is locked before each test. ForegroundService.running is static and some tests set it, so it is
 * cleared after each test.
 */
package com.example.gps_sender;

import static com.example.gps_sender.Answer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.WindowManager;
import android.widget.TextView;

import app.alarm2.PluginGroup;

import com.pravera.flutter_foreground_task.service.ForegroundService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void lockKeyguard() {
        // Robolectric's keyguard answers a dismiss request with no callback only while locked.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
    }

    @After
    public void stopService() {
        ForegroundService.running = false;
    }

    private static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * All three must hold: show-when-locked, turn-screen-on, and the keep-screen-on window flag.
     */
    private static boolean overLockScreen(MainActivity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return shadowOf(activity).getShowWhenLocked() && shadowOf(activity).getTurnScreenOn()
                && (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private String widgetStatus(int widget) {
        TextView status = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.widget_status);
        return status.getText().toString();
    }

    @Test
    public void launcherIntentStartsMainActivityWithItsChannels() {
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(GpsWidgetProvider.class, R.layout.gps_widget);
        ForegroundService.running = true;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.example.gps_sender");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        // The activity engine carries exactly these three channels.
        assertEquals("[com.example.gps_sender/alarm_launch, com.example.gps_sender/lock_screen, com.example.gps_sender/widget]",
                activity.engine.getDartExecutor().getBinaryMessenger().handlers.keySet().toString());
        // The flag is set before launch, so the refresh during startup shows the running text.
        assertEquals("Hintergrunddienst läuft", widgetStatus(widget));
        assertFalse(overLockScreen(activity));
        ArrayList listeners = (ArrayList) ForegroundService.q.target;
        // The activity's listener is in the static list exactly once, and destroy removes it.
        assertEquals(1, listeners.stream().filter(l -> l == activity.taskListener).count());
        controller.destroy();
        assertFalse(listeners.contains(activity.taskListener));
    }

    @Test
    public void alarmLaunchIntentShowsOverTheLockScreen() {
        assertFalse(overLockScreen(launch(new Intent())));
        // The alarm_countdown extra puts the window over the lock screen. The wake lock
        // ActivityHelper creates under its tag is already released by the time setup returns.
        assertTrue(overLockScreen(launch(new Intent().putExtra("alarm_countdown", true))));
        assertEquals("GpsSender:AlarmWakeLock", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void alarmRouteThroughOnNewIntent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The route extra arriving through onNewIntent has the same effect, and it also marks a
        // launch alarm as pending.
        controller.newIntent(new Intent().putExtra("route", "/alarm-countdown"));
        assertTrue(overLockScreen(controller.get()));
        assertEquals(true, call(controller.get().engine, "lock_screen", "getLaunchAlarmPending", null));
    }

    @Test
    public void lockScreenChannel() {
        MainActivity activity = launch(new Intent());
        // Passing visible true answers null. A map without visible clears all three lock-screen
        // settings.
        assertNull(call(activity.engine, "lock_screen", "setLockScreenVisible", Map.of("visible", true)));
        assertTrue(overLockScreen(activity));
        call(activity.engine, "lock_screen", "setLockScreenVisible", Map.of());
        int flags = activity.getWindow().getAttributes().flags;
        assertFalse(shadowOf(activity).getShowWhenLocked() || shadowOf(activity).getTurnScreenOn());
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(false, call(activity.engine, "lock_screen", "getLaunchAlarmPending", null));
        assertEquals(true, call(launch(new Intent().putExtra("alarm_countdown", true)).engine, "lock_screen", "getLaunchAlarmPending", null));
        assertEquals("notImplemented", call(activity.engine, "lock_screen", "unknown", null));
    }

    @Test
    public void widgetChannelCachesServiceConfig() {
        MainActivity activity = launch(new Intent());
        SharedPreferences prefs = app.getSharedPreferences("gps_sender_widget_prefs", Context.MODE_PRIVATE);
        // A missing callbackHandle, or a handle of 0 with no interval, answers false and writes
        // nothing.
        assertEquals(false, call(activity.engine, "widget", "cacheServiceConfig", Map.of("intervalSeconds", 10)));
        assertEquals(false, call(activity.engine, "widget", "cacheServiceConfig", Map.of("callbackHandle", 0L)));
        assertFalse(prefs.contains("callback_handle") || prefs.contains("interval_seconds"));
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(GpsWidgetProvider.class, R.layout.gps_widget);
        ForegroundService.running = true;
        // An Integer handle of 7 is stored as the long 7, and an interval of 9000 is stored as
        // 3600. A successful call also refreshes the widget from the running flag.
        assertEquals(true, call(activity.engine, "widget", "cacheServiceConfig", Map.of("callbackHandle", 7, "intervalSeconds", 9000)));
        assertEquals(7L, prefs.getLong("callback_handle", 0));
        assertEquals(3600, prefs.getInt("interval_seconds", 0));
        assertEquals("Hintergrunddienst läuft", widgetStatus(widget));
        call(activity.engine, "widget", "cacheServiceConfig", Map.of("callbackHandle", 1L << 40));
        assertEquals(1L << 40, prefs.getLong("callback_handle", 0));
        // When no interval is given, 5 is stored.
        assertEquals(5, prefs.getInt("interval_seconds", 0));
        ForegroundService.running = false;
        assertEquals(true, call(activity.engine, "widget", "updateWidgets", null));
        assertEquals("Hintergrunddienst gestoppt", widgetStatus(widget));
    }

    @Test
    public void backgroundServiceEngineGetsTheAlarmChannelThroughNestedGroups() {
        MainActivity activity = launch(new Intent());
        ArrayList listeners = (ArrayList) ForegroundService.q.target;
        // The activity's listener is moved inside a nested PluginGroup. The background engine
        // still gets the alarm channel through it, but it does not get lock_screen.
        listeners.remove(activity.taskListener);
        PluginGroup nested = new PluginGroup();
        nested.target = new ArrayList(List.of(activity.taskListener));
        listeners.add(nested);
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class).create();
        // Creating the service sets the static running flag, and destroying it clears the flag.
        assertTrue(ForegroundService.running);
        // Answered by the alarm channel; Robolectric grants no full-screen intent permission.
        assertEquals(false, call(service.get().engine, "alarm_launch", "canUseFullScreenIntent", null));
        assertEquals("notImplemented", call(service.get().engine, "lock_screen", "getLaunchAlarmPending", null));
        service.destroy();
        assertFalse(ForegroundService.running);
        listeners.remove(nested);
    }
}
