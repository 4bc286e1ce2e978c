/*
 * Exercises the home-screen widget under Robolectric. Each test gets one widget from the shadow
 * AppWidgetManager, presses its buttons or sends it broadcasts, and then checks the status text
 * and the activities and services that the shadow application recorded. ForegroundService.running
 * is static state that the tests set directly to act as a running or stopped service, and the
 * saved widget config is written straight into the shared preferences below.
 */
package com.example.gps_sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.pravera.flutter_foreground_task.service.ForegroundService;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; the tests put "callback_handle" and "interval_seconds" here to
     * decide what the start button finds.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("gps_sender_widget_prefs", 0);
    private int widget;

    @Before
    public void createWidget() {
        // A fresh widget id for every test, drawn from the gps_widget layout.
        widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(GpsWidgetProvider.class, R.layout.gps_widget);
    }

    @After
    public void stopService() {
        // running is static and outlives the test, so clearing it keeps the next test starting
        // from a stopped service.
        ForegroundService.running = false;
    }

    private String status() {
        // Reads the view that the shadow manager inflated from the widget's latest RemoteViews, so
        // it shows the last redraw.
        TextView status = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.widget_status);
        return status.getText().toString();
    }

    private void tap(int button) {
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(button).performClick();
        // Runs the main-looper work that the click queued, such as the broadcast it sends, so its
        // effects are visible once tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextActivity() {
        // Takes the recorded start off the queue, so each call sees the next one; the short class
        // name is relative to the package, hence ".MainActivity".
        return shadowOf(app).getNextStartedActivity().getComponent().getShortClassName();
    }

    private long startedInterval() {
        tap(R.id.widget_start);
        // ServiceControl.start throws while running is true, so clearing it lets a second call
        // start again.
        ForegroundService.running = false;
        // The interval comes back in milliseconds, for example 5 seconds gives 5000.
        return (Long) ((Map) ForegroundService.options.get("taskEventAction")).get("taskEventInterval");
    }

    @Test
    public void updateAndEnableBroadcastsDrawTheServiceState() {
        // The widget's first draw shows the stopped state.
        assertEquals("Hintergrunddienst gestoppt", status());
        ForegroundService.running = true;
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, GpsWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widget}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hintergrunddienst läuft", status());
        ForegroundService.running = false;
        // The enabled broadcast carries no widget ids, yet the status is still redrawn from
        // running.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, GpsWidgetProvider.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hintergrunddienst gestoppt", status());
    }

    @Test
    public void startAfterCacheServiceConfigRunsTheServiceAndStopEndsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Saves callback handle 42 and a 10-second interval through the app's widget channel; the
        // start below reads them back.
        Answer.call(activity.engine, "widget", "cacheServiceConfig", Map.of("callbackHandle", 42L, "intervalSeconds", 10));
        tap(R.id.widget_start);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        assertEquals(42L, ForegroundService.options.get("callbackHandle"));
        assertEquals("Hintergrunddienst läuft", status());
        // Creating the service and running onStartCommand puts it in the foreground with the
        // notification named in the stored options.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("gps_sender_channel", notification.getChannelId());
        assertEquals("GPS Sender – Hintergrunddienst", notification.extras.getString(Notification.EXTRA_TITLE));

        // A second start while running starts nothing and leaves the status unchanged.
        tap(R.id.widget_start);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Hintergrunddienst läuft", status());

        tap(R.id.widget_stop);
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Hintergrunddienst gestoppt", status());
        // A second stop while stopped records no stop.
        tap(R.id.widget_stop);
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals("Hintergrunddienst gestoppt", status());
    }

    @Test
    public void startWithoutSavedConfigAndOpenOpenTheApp() {
        // With no saved callback handle, start opens the app instead.
        tap(R.id.widget_start);
        assertEquals(".MainActivity", nextActivity());
        // A handle of 0 also counts as no config.
        prefs.edit().putLong("callback_handle", 0).commit();
        tap(R.id.widget_start);
        assertEquals(".MainActivity", nextActivity());
        assertNull(shadowOf(app).getNextStartedService());
        tap(R.id.widget_open);
        assertEquals(".MainActivity", nextActivity());
    }

    @Test
    public void startIntervalIsClampedAndDefaultsToFiveSeconds() {
        prefs.edit().putLong("callback_handle", 3).commit();
        // Handle 3 with no interval stored falls back to 5 seconds, giving 5000 ms.
        assertEquals(5000L, startedInterval());
        prefs.edit().putInt("interval_seconds", 0).commit();
        // An interval of 0 seconds is raised to 1 second, giving 1000 ms.
        assertEquals(1000L, startedInterval());
    }

    @Test
    public void startFailureOtherThanStartExceptionOpensTheApp() {
        prefs.edit().putLong("callback_handle", 3).commit();
        // startForegroundService throws an IllegalStateException here rather than a
        // StartException, and the receiver answers it by opening the app.
        new WidgetActionReceiver().onReceive(new ContextWrapper(app) {
            @Override
            public ComponentName startForegroundService(Intent service) {
                throw new IllegalStateException("not allowed from the background");
            }
        }, new Intent("com.example.gps_sender.WIDGET_START"));
        assertEquals(".MainActivity", nextActivity());
    }
}
