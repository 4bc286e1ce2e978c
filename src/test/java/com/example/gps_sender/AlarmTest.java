/*
 * Robolectric tests of the whole alarm path. A launch broadcast starts AlarmAlertService, which
 * holds a wake lock, posts a high-importance notification whose full-screen intent opens
 * AlarmCountdownActivity, loops a sound, sets an alarm-clock backup and vibrates after a delay.
 * The countdown screen writes its outcome (pending, confirmed, cancelled or acknowledged) to the
 * Flutter shared preferences and stops the service with the STOP action. Further tests cover the
 * default-sound fallback and the alarm_launch channel on both the activity engine and the
 * background engine.
 */
package com.example.gps_sender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.*;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import app.alarm2.*;
import com.pravera.flutter_foreground_task.service.ForegroundService;
import io.flutter.embedding.engine.FlutterEngine;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    static final String STOP = "com.example.gps_sender.ALARM_ALERT_STOP";
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = app.getSystemService(NotificationManager.class);

    @Before
    public void setUp() {
        // The player is static and survives between tests, so each test clears it first.
        AlarmSoundPlayer.player = null;
        // ShadowMediaPlayer can only prepare sources it has media info for. Without this entry the
        // app's sound cannot play (see the fallback test).
        media(Uri.parse("android.resource://com.example.gps_sender/2131558400"));
    }

    void media(Uri u) { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, u), new ShadowMediaPlayer.MediaInfo()); }
    void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }
    /**
     * Reads the countdown outcome from the Flutter preferences file, or null when none has been
     * written.
     */
    String result() { return app.getSharedPreferences("FlutterSharedPreferences", 0).getString("flutter.com.pravera.flutter_foreground_task.prefs.alarm_countdown_result", null); }
    String shown(AlarmCountdownActivity a) { return a.secondsView.getText().toString(); }
    MediaPlayer player() { return AlarmSoundPlayer.player; }
    /**
     * Each call consumes one started service from the queue and returns null once the queue is
     * empty.
     */
    Intent started() { return shadowOf(app).getNextStartedService(); }
    ActivityController<AlarmCountdownActivity> screen() { return Robolectric.buildActivity(AlarmCountdownActivity.class).setup(); }

    void click(Activity a, String label) { // visible views only, as a user sees them
        ArrayList<View> v = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(v, label, View.FIND_VIEWS_WITH_TEXT);
        for (View b : v) if (label.equals(((TextView) b).getText().toString())) b.performClick();
    }

    /**
     * The main looper must run once so the broadcast reaches the receiver. The intent it started
     * is then used to create the service and start it with start id 1.
     */
    ServiceController<AlarmAlertService> raise() {
        app.sendBroadcast(new Intent(app, AlarmLaunchReceiver.class));
        idle(0);
        Intent i = started();
        assertEquals(new ComponentName(app, AlarmAlertService.class), i.getComponent());
        return Robolectric.buildService(AlarmAlertService.class, i).create().startCommand(0, 1);
    }

    @Test
    public void broadcastRaisesAlarmAndQuittierenStopsIt() {
        var sc = raise();
        AlarmAlertService s = sc.get();
        assertEquals("pending", result());
        assertTrue(s.wakeLock.isHeld());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("gps_sender_alarm_alert").getImportance());
        Notification n = shadowOf(nm).getNotification(1198);
        assertEquals("GPS Sender – ALARM", n.extras.getString(Notification.EXTRA_TITLE));
        Intent full = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmCountdownActivity.class.getName(), full.getComponent().getClassName());
        assertTrue(player().isPlaying() && player().isLooping());
        PendingIntent backup = app.getSystemService(AlarmManager.class).getNextAlarmClock().getShowIntent();
        assertEquals(full.getComponent(), shadowOf(backup).getSavedIntent().getComponent());
        // At 3499 ms one 400 ms vibration has already run but a message is still queued. One more
        // millisecond empties the queue.
        idle(3499); // each vibration delay counts from the start
        assertTrue(s.handler.hasMessages(0));
        assertEquals(400, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        idle(1);
        assertFalse(s.handler.hasMessages(0));

        AlarmCountdownActivity a = Robolectric.buildActivity(AlarmCountdownActivity.class, full).setup().get();
        // Five seconds after the screen opens, the countdown finishes by itself and the result
        // becomes confirmed.
        idle(5000);
        assertEquals("confirmed", result());
        click(a, "Quittieren");
        assertEquals("acknowledged", result());
        assertNull(player());
        Intent stop = started();
        assertEquals(STOP, stop.getAction());
        // Delivering the STOP intent that Quittieren started removes the notification, and the
        // service stops itself.
        sc.withIntent(stop).startCommand(0, 2);
        assertNull(shadowOf(nm).getNotification(1198));
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void stopActionAndDestroyCleanUp() {
        AlarmAlertService s = raise().get();
        PowerManager.WakeLock wl = s.wakeLock;
        // STOP alone answers START_NOT_STICKY and releases the vibration messages, the player, the
        // wake lock and the notification. A second alarm below shows that destroying the service
        // also frees the player and the wake lock.
        assertEquals(Service.START_NOT_STICKY, s.onStartCommand(new Intent(STOP), 0, 2));
        assertFalse(s.handler.hasMessages(0));
        assertNull(player());
        assertFalse(wl.isHeld());
        assertNull(shadowOf(nm).getNotification(1198));
        assertTrue(shadowOf(s).isForegroundStopped() && shadowOf(s).isStoppedBySelf());
        var sc = raise();
        wl = sc.get().wakeLock;
        sc.destroy();
        assertNull(player());
        assertFalse(wl.isHeld());
    }

    @Test
    public void abbrechenCancelsOnceAndTicksRoundUp() {
        var c = screen();
        AlarmCountdownActivity a = c.get();
        // The seconds shown are rounded up: 5 at the start, 3 after 2000 ms, and 4 for 3998 ms
        // left.
        assertEquals("5", shown(a));
        idle(2000);
        assertEquals("3", shown(a));
        new AlarmCountdownTimer(a).onTick(3998);
        assertEquals("4", shown(a));
        click(a, "Abbrechen");
        assertEquals("cancelled", result());
        assertEquals(STOP, started().getAction());
        assertTrue(a.isFinishing());
        // After a cancel, a later acknowledge, the timer's end and destroy all leave the result
        // cancelled and start no second stop.
        a.acknowledge();
        idle(5000);
        c.destroy();
        assertEquals("cancelled", result());
        assertNull(started());
    }

    @Test
    public void backCancelsDuringCountdownAndAcknowledgesAfter() {
        // Back during the countdown cancels. Once the countdown has ended and the acknowledge
        // section is visible, back acknowledges.
        screen().get().onBackPressed();
        assertEquals("cancelled", result());
        AlarmCountdownActivity a = screen().get();
        idle(5000);
        assertEquals(View.VISIBLE, a.acknowledgeSection.getVisibility());
        a.onBackPressed();
        assertEquals("acknowledged", result());
    }

    @Test
    public void destroyWithoutChoiceStopsAlarm() {
        // Destroying the screen before any choice leaves the result pending but still stops the
        // sound and sends STOP. Destroying it after the countdown has ended records acknowledged.
        screen().destroy();
        assertEquals("pending", result());
        assertNull(player());
        assertEquals(STOP, started().getAction());
        var c = screen();
        idle(5000);
        c.destroy();
        assertEquals("acknowledged", result());
    }

    @Test
    public void newIntentRestartsCountdownAndLockScreenCallsRun() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        var c = screen();
        AlarmCountdownActivity a = c.get();
        assertTrue(shadowOf(a).getShowWhenLocked() && shadowOf(a).getTurnScreenOn());
        // With the keyguard locked, every bit in this mask of window flags is set.
        assertEquals(0x680080, a.getWindow().getAttributes().flags & 0x680080);
        MediaPlayer p = player();
        idle(3000);
        // A new intent restarts the count at 5 and keeps the same player. After Abbrechen, a new
        // intent starts a fresh countdown that confirms at 5000 ms.
        c.newIntent(new Intent());
        assertEquals("5", shown(a));
        assertSame(p, player());
        idle(3000);
        click(a, "Abbrechen");
        c.newIntent(new Intent()); // a dismissed screen can count down again
        idle(4000);
        assertEquals("pending", result());
        idle(1000);
        assertEquals("confirmed", result());
    }

    @Test
    public void soundFallsBackToDefaultAlarm() {
        // Clearing the shadow state removes the media info for the app's sound, so play leaves no
        // player. Once the default alarm URI is registered, play uses it.
        ShadowMediaPlayer.resetStaticState();
        AlarmSoundPlayer.INSTANCE.play(app);
        assertNull(player());
        Uri def = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        media(def);
        AlarmSoundPlayer.INSTANCE.play(app);
        assertTrue(player().isPlaying());
        assertEquals(def, shadowOf(player()).getSourceUri());
    }

    Object call(FlutterEngine engine, String method) { return Answer.call(engine, "alarm_launch", method, null); }

    @Test
    public void alarmChannel() {
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        FlutterEngine m = c.get().engine;
        assertEquals(nm.canUseFullScreenIntent(), call(m, "canUseFullScreenIntent")); // false here: asked, not assumed
        assertEquals(true, call(m, "startAlarmSound"));
        assertTrue(player().isPlaying());
        nm.notify(1197, new Notification());
        assertEquals(true, call(m, "stopAlarmAlert"));
        assertNull(player());
        assertNull(shadowOf(nm).getNotification(1197));
        assertEquals(STOP, started().getAction());
        assertEquals(true, call(m, "bringAlarmToForeground"));
        assertEquals(new ComponentName(app, AlarmAlertService.class), started().getComponent());
        assertEquals(true, call(m, "openFullScreenIntentSettings"));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, i.getAction());
        assertEquals("package:com.example.gps_sender", i.getDataString());
        assertEquals("notImplemented", call(m, "foo"));
        // The service builds its own engine with no activity, and the settings call still opens
        // the settings screen for the package. Creating the service sets the static running flag,
        // so the test clears it again.
        ForegroundService bg = Robolectric.buildService(ForegroundService.class).create().get(); // engine without activity
        ForegroundService.running = false;
        assertEquals(true, call(bg.engine, "openFullScreenIntentSettings"));
        assertEquals("package:com.example.gps_sender", shadowOf(app).getNextStartedActivity().getDataString());
        c.destroy();
    }
}
