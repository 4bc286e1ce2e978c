/*
 * Static one-line wrappers around Android notification-channel, keyguard, service-start, receiver
 * and text-view calls, so callers set up a channel or view through named helpers instead of the
 * framework methods. Each helper makes a single framework call and keeps no state, and several of
 * them use a fixed channel id, name or description. The class is abstract, so it is never
 * instantiated.
 */
package app.alarm;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.gps_sender.AlarmCountdownActivity;
import com.pravera.flutter_foreground_task.service.ForegroundService;

public abstract class NotificationHelper {

    public static void enableBypassDnd(NotificationChannel channel) {        channel.setBypassDnd(true); }

    public static void enableChannelVibration(NotificationChannel channel) {        channel.enableVibration(true); }

    /**
     * Passing null for both the sound and the audio attributes leaves the channel with no sound at
     * all.
     */
    public static void silenceChannel(NotificationChannel channel) {        channel.setSound(null, null); }

    /**
     * The builder is bound to channelId, so that channel should already exist when the
     * notification is posted.
     */
    public static Notification.Builder createNotificationBuilder(ForegroundService service, String channelId) {        return new Notification.Builder(service, channelId); }

    /**
     * Returns an unregistered channel with a fixed id and name at high importance; the caller
     * still has to hand it to NotificationManager.
     */
    public static NotificationChannel createAlarmChannel() {        return new NotificationChannel("gps_sender_alarm_alert", "GPS Sender Alarm", NotificationManager.IMPORTANCE_HIGH); }

    /**
     * The parameter order differs from the NotificationChannel constructor: importance comes first
     * here and the id comes last.
     */
    public static NotificationChannel createChannel(int importance,CharSequence name,String channelId) {        return new NotificationChannel(channelId, name, importance); }

    /**
     * IMPORTANCE_NONE means notifications posted to this channel are not shown to the user.
     */
    public static NotificationChannel createGeolocatorChannel(String name) {        return new NotificationChannel("geolocator_channel_01", name, NotificationManager.IMPORTANCE_NONE); }

    public static void dismissKeyguardForActivity(KeyguardManager manager, Activity activity) {        manager.requestDismissKeyguard(activity, null); }

    public static void dismissKeyguardForAlarm(KeyguardManager manager, AlarmCountdownActivity activity) {        manager.requestDismissKeyguard(activity, null); }

    /**
     * VISIBILITY_PRIVATE shows the notification on a secure lock screen but hides its content.
     */
    public static void hideOnLockscreen(NotificationChannel channel) {        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); }

    public static void startForegroundIntent(Context context, Intent intent) {        context.startForegroundService(intent); }

    /**
     * RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver.
     */
    public static void registerServiceReceiver(ForegroundService service, BroadcastReceiver receiver, IntentFilter filter) {        service.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED); }

    /**
     * All three sizes are in pixels, not sp, because COMPLEX_UNIT_PX is passed as the unit.
     */
    public static void applyUniformAutoSize(AppCompatTextView textView,int minSize,int maxSize,int granularity) {        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, granularity, TypedValue.COMPLEX_UNIT_PX); }

    /**
     * fvs is a CSS-style font-variation-settings string, such as "'wght' 700".
     */
    public static void applyFontVariation(AppCompatTextView textView,String fvs) {        textView.setFontVariationSettings(fvs); }

    public static void setAlarmChannelDescription(NotificationChannel channel) {        channel.setDescription("Alarm-Countdown und Alarmton"); }

    public static void showOnLockscreen(NotificationChannel channel) {        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); }

}
