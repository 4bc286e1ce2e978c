/*
 * One callback object serves several roles: a Flutter method-channel handler, a Play services task
 * listener, and a reply for key-event messages. handlerId picks the branch in onMethodCall, and
 * owner is cast to whatever type each path needs, so a handler must be built with an owner that
 * matches the role it is registered for. On the method channel, id 5 controls lock-screen display
 * and reports a pending alarm launch. Id 6 stores widget settings, id 4 drives alarm sound, the
 * alert service and the settings screens, and any other id changes sensor sampling periods.
 */
package app.alarm;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import app.alarm2.AlarmSoundPlayer;
import app.alarm2.SmsHelper;

import com.baseflow.geolocator.errors.ErrorCallback;
import com.baseflow.geolocator.errors.ErrorCodes;
import com.example.gps_sender.AlarmAlertService;
import com.example.gps_sender.MainActivity;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import dev.fluttercommunity.plus.sensors.SensorsPlugin;
import dev.fluttercommunity.plus.sensors.StreamHandlerImpl;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import launcher.AlarmLauncher;

import org.json.JSONException;
import org.json.JSONObject;

import widget.WidgetUpdater;

public final class PluginCallHandler implements OnCompleteListener, OnFailureListener, MethodChannel.MethodCallHandler, BasicMessageChannel.Reply {

    /**
     * Fixed at construction; onMethodCall switches on it, and the other callbacks ignore it.
     */
    public final int handlerId;
    /**
     * Untyped on purpose, because each callback casts it differently. A wrong type surfaces as a
     * ClassCastException only when that callback runs.
     */
    public final Object owner;

    public PluginCallHandler(int handlerId, Object owner) {
        this.handlerId = handlerId;
        this.owner = owner;
    }

    /**
     * Ignores the exception itself and reports only the fixed code.
     */
    @Override
    public void onFailure(Exception exception) {
        // On this path owner must be an ErrorCallback; the failure is reported as code 2.
        ErrorCallback errorCallback = (ErrorCallback) owner;
        Log.e("Geolocator", "Error trying to get last the last known GPS location");
        errorCallback.onError(2);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // handlerId wählt, welcher Kanal-Handler die Anfrage bearbeitet
        switch (handlerId) {
            // The owner must be a MainActivity. A missing "visible" argument counts as false, so
            // the lock-screen flags are cleared.
            case 5: {
                MainActivity activity = (MainActivity) owner;
                String method = call.method;
                if (Intrinsics.areEqual(method, "setLockScreenVisible")) {
                    Boolean visible = (Boolean) call.argument("visible");
                    boolean show = visible != null ? visible.booleanValue() : false;
                    // From API 27 the activity methods replace the deprecated window flags.
                    // Keeping the screen on still uses a window flag, which is handled below for
                    // both branches.
                    if (Build.VERSION.SDK_INT >= 27) {
                        activity.setShowWhenLocked(show);
                        activity.setTurnScreenOn(show);
                        if (show) {
                            // The keyguard is dismissed only when showing, so hiding never unlocks
                            // the device.
                            Object systemService = activity.getSystemService(Context.KEYGUARD_SERVICE);
                            NotificationHelper.dismissKeyguardForActivity((KeyguardManager) systemService, activity);
                        }
                    } else if (show) {
                        // FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    } else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    }
                    if (show) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    result.success(null);
                    return;
                }
                // Reports whether the activity was launched for the alarm countdown. A null intent
                // or a missing extra gives false.
                if (Intrinsics.areEqual(method, "getLaunchAlarmPending")) {
                    Intent intent = activity.getIntent();
                    boolean flag = intent != null && intent.getBooleanExtra("alarm_countdown", false);
                    if (!flag) {
                        // Checked second: an intent without the boolean extra still counts if its
                        // "route" is "/alarm-countdown".
                        Intent intent2 = activity.getIntent();
                        flag = Intrinsics.areEqual(intent2 != null ? intent2.getStringExtra("route") : null,
                                "/alarm-countdown");
                    }
                    result.success(flag);
                    return;
                }
                result.notImplemented();
                return;
            }
            // The owner must be an SmsHelper, and only its context is used.
            case 6: {
                Context context = ((SmsHelper) owner).context;
                String m = call.method;
                if (Intrinsics.areEqual(m, "cacheServiceConfig")) {
                    // Read as Number so that both Integer and Long values from the channel codec
                    // are accepted. "intervalSeconds", however, must be an Integer or null.
                    Number handleArg = (Number) call.argument("callbackHandle");
                    Long handle = handleArg != null ? Long.valueOf(handleArg.longValue()) : null;
                    Integer intervalArg = (Integer) call.argument("intervalSeconds");
                    int interval = intervalArg != null ? intervalArg.intValue() : 5;
                    // A missing or zero handle answers false and stores nothing, so previously
                    // saved values stay in place.
                    if (handle == null || handle.longValue() == 0L) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                    // The interval is clamped to 1..3600 seconds: 0 is stored as 1, 7200 as 3600,
                    // and a missing value as 5. apply() updates the in-memory preferences at once,
                    // so the refresh below sees the new values.
                    context.getSharedPreferences("gps_sender_widget_prefs", Context.MODE_PRIVATE)
                            .edit()
                            .putLong("callback_handle", handle.longValue())
                            .putInt("interval_seconds", RangesKt.coerceIn(interval, 1, 3600))
                            .apply();
                    WidgetUpdater.refresh(context);
                    result.success(Boolean.TRUE);
                    return;
                }
                if (Intrinsics.areEqual(m, "updateWidgets")) {
                    WidgetUpdater.refresh(context);
                    result.success(Boolean.TRUE);
                    return;
                }
                result.notImplemented();
                return;
            }
            // The owner must be an AlarmPlugin. Each case compares the hash first and then checks
            // the full name with equals, so a different name with the same hash falls through to
            // notImplemented.
            case 4: {
                AlarmPlugin plugin = (AlarmPlugin) owner;
                Context context = plugin.context;
                String m = call.method;
                if (m != null) {
                    switch (m.hashCode()) {
                        case -105894898: // canUseFullScreenIntent
                            if (m.equals("canUseFullScreenIntent")) {
                                // Below API 34 the answer is always true, because no permission
                                // check is made there.
                                boolean allowed = Build.VERSION.SDK_INT >= 34
                                        ? context.getSystemService(NotificationManager.class).canUseFullScreenIntent()
                                        : true;
                                result.success(Boolean.valueOf(allowed));
                                return;
                            }
                            break;
                        case 932525888: // startAlarmSound
                            if (m.equals("startAlarmSound")) {
                                AlarmSoundPlayer.INSTANCE.play(context);
                                result.success(Boolean.TRUE);
                                return;
                            }
                            break;
                        case 1077490477: // stopAlarmAlert
                            if (m.equals("stopAlarmAlert")) {
                                // Stops the sound first, then sends the stop action to
                                // AlarmAlertService through the application context and cancels
                                // notification 1197, which is a fixed id.
                                AlarmSoundPlayer.INSTANCE.stop();
                                Context applicationContext = context.getApplicationContext();
                                Intent stopIntent = new Intent(applicationContext, AlarmAlertService.class);
                                stopIntent.setAction("com.example.gps_sender.ALARM_ALERT_STOP");
                                applicationContext.startService(stopIntent);
                                NotificationManagerCompat.from(context).cancel(1197);
                                result.success(Boolean.TRUE);
                                return;
                            }
                            break;
                        case 1753317277: // bringAlarmToForeground
                            if (m.equals("bringAlarmToForeground")) {
                                AlarmLauncher.start(context);
                                result.success(Boolean.TRUE);
                                return;
                            }
                            break;
                        case 536961028: // openFullScreenIntentSettings
                            if (m.equals("openFullScreenIntentSettings")) {
                                // Prefers the plugin's activity and falls back to the plugin
                                // context. On API levels below 34 nothing is opened, but the call
                                // still answers true.
                                Activity activity = plugin.activity;
                                if (activity != null) {
                                    if (Build.VERSION.SDK_INT >= 34) {
                                        Intent intent = new Intent(
                                                Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT);
                                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                        // NEW_TASK is needed when starting from a non-activity
                                        // context, and is added on both paths.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                    }
                                } else if (Build.VERSION.SDK_INT >= 34) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT);
                                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                                result.success(Boolean.TRUE);
                                return;
                            }
                            break;
                    }
                }
                result.notImplemented();
                return;
            }
            default: {
                // The default branch needs a SensorsPlugin as owner. An unknown method leaves
                // streamHandler null and ends in notImplemented.
                SensorsPlugin plugin = (SensorsPlugin) owner;
                String method = call.method;
                StreamHandlerImpl streamHandler = null;
                if (method != null) {
                    // Each known method maps to one stream handler, and a handler that is still
                    // null throws. Unknown methods leave streamHandler null.
                    switch (method) {
                        case "setAccelerationSamplingPeriod":
                            streamHandler = plugin.accelerometerStreamHandler;
                            if (streamHandler == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("accelerometerStreamHandler");
                                throw null;
                            }
                            break;
                        case "setBarometerSamplingPeriod":
                            streamHandler = plugin.barometerStreamHandler;
                            if (streamHandler == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("barometerStreamHandler");
                                throw null;
                            }
                            break;
                        case "setGyroscopeSamplingPeriod":
                            streamHandler = plugin.gyroscopeStreamHandler;
                            if (streamHandler == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gyroscopeStreamHandler");
                                throw null;
                            }
                            break;
                        case "setMagnetometerSamplingPeriod":
                            streamHandler = plugin.magnetometerStreamHandler;
                            if (streamHandler == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("magnetometerStreamHandler");
                                throw null;
                            }
                            break;
                        case "setUserAccelerometerSamplingPeriod":
                            streamHandler = plugin.userAccelStreamHandler;
                            if (streamHandler == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("userAccelStreamHandler");
                                throw null;
                            }
                            break;
                    }
                }
                if (streamHandler != null) {
                    // call.arguments must be an Integer, or this cast or its unboxing throws. The
                    // value is stored even when no listener is registered.
                    streamHandler.samplingPeriod = (Integer) call.arguments;
                    SensorManager sensorManager = streamHandler.sensorManager;
                    SensorEventListener sensorEventListener = streamHandler.sensorEventListener;
                    if (sensorEventListener != null) {
                        // Unregistering and registering again is what applies the new period to a
                        // listener that is already active.
                        sensorManager.unregisterListener(sensorEventListener);
                        sensorManager.registerListener(sensorEventListener, streamHandler.sensor, streamHandler.samplingPeriod);
                    }
                }
                // This second null check decides the answer: success for a known sensor method,
                // and notImplemented otherwise.
                if (streamHandler != null) {
                    result.success(null);
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
            }
        }
    }

    /**
     * The owner must be a ResultHolder, and its callback receives exactly one answer. A failed
     * task or a null response gives error code 3.
     */
    @Override
    public void onComplete(Task task) {
        MethodChannel.Result result = ((ResultHolder) owner).callback;
        if (task.isSuccessful()) {
            LocationSettingsResponse response = (LocationSettingsResponse) task.getResult();
            if (response != null) {
                LocationSettingsStates states = response.getLocationSettingsStates();
                // Location counts as usable if either GPS or network location is usable; for
                // example, GPS false and network true gives true.
                boolean locationUsable = true;
                // Null states count as both flags false, so the result is false.
                boolean gpsUsable = (states != null && states.isGpsUsable());
                boolean networkUsable = (states != null && states.isNetworkLocationUsable());
                if (!gpsUsable && !networkUsable) {
                    locationUsable = false;
                }
                result.success(Boolean.valueOf(locationUsable));
                return;
            }
            result.error(ErrorCodes.toString(3), ErrorCodes.toDescription(3), null);
            return;
        }
        result.error(ErrorCodes.toString(3), ErrorCodes.toDescription(3), null);
    }

    /**
     * Answers the framework on every path. A null message, or a JSONException from a missing or
     * non-boolean "handled" field, reports false. A message that is not a JSONObject throws before
     * any answer is sent.
     */
    @Override
    public void reply(Object message) {
        // Here owner is another PluginCallHandler, whose own owner must be a
        // KeyEventChannel.EventResponseHandler.
        PluginCallHandler outer = (PluginCallHandler) owner;
        boolean handled = false;
        if (message != null) {
            try {
                handled = ((JSONObject) message).getBoolean("handled");
            } catch (JSONException exception) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + exception);
            }
        }
        ((KeyEventChannel.EventResponseHandler) outer.owner).onFrameworkResponse(handled);
    }

}
