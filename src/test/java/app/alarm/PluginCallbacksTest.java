/*
 * Robolectric tests of PluginCallHandler's callbacks: sensor sampling-period calls on
 * SensorsPlugin, completion and failure of the location settings check, ResolutionErrorListener,
 * key event replies, and SmsHelper's intents and managers. Answers on a method channel are
 * flattened into out, and error callbacks append their codes to codes. JUnit builds a new instance
 * for each test, so both lists start empty in every test.
 */
package app.alarm;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import app.alarm2.SmsHelper;
import com.baseflow.geolocator.errors.ErrorCallback;
import com.baseflow.geolocator.errors.ErrorCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import dev.fluttercommunity.plus.sensors.SensorsPlugin;
import dev.fluttercommunity.plus.sensors.StreamHandlerImpl;
import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlin.UninitializedPropertyAccessException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class PluginCallbacksTest {
    /**
     * ERR3 is the text the result adapter below records for an error reported with code 3, in the
     * form "code: description".
     */
    private static final String ERR3 = ErrorCodes.toString(3) + ": " + ErrorCodes.toDescription(3);
    private final List<Object> out = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Each answer becomes exactly one entry in out: the success value, "code: message", or
     * "notImplemented". The tests can then compare whole lists.
     */
    private final MethodChannel.Result result = new MethodChannel.Result() {
        public void success(Object r) { out.add(r); }
        public void error(String code, String msg, Object details) { out.add(code + ": " + msg); }
        public void notImplemented() { out.add("notImplemented"); }
    };
    private final SensorManager sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PendingIntent pi =
            PendingIntent.getActivity(activity, 0, new Intent("RESOLVE"), PendingIntent.FLAG_IMMUTABLE);

    private void call(SensorsPlugin plugin, String method, Object args) {
        // Selector 0 with a SensorsPlugin owner makes onMethodCall dispatch to the plugin's
        // sampling-period methods.
        new PluginCallHandler(0, plugin).onMethodCall(new MethodCall(method, args), result);
    }

    @Test
    public void samplingPeriodReregistersListener() {
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SensorsPlugin plugin = new SensorsPlugin();
        StreamHandlerImpl gyroscope = plugin.gyroscopeStreamHandler = new StreamHandlerImpl(sm, Sensor.TYPE_GYROSCOPE, 200000);
        SensorEventListener listener = gyroscope.sensorEventListener = new SensorEventListener() {
            public void onSensorChanged(SensorEvent event) {}
            public void onAccuracyChanged(Sensor sensor, int accuracy) {}
        };
        Sensor other = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The listener is put on the accelerometer, not on the handler's gyroscope. The assertions
        // can then show that the new period unregisters it there and registers it again on the
        // handler's own sensor.
        sm.registerListener(listener, other, 200000);
        call(plugin, "setGyroscopeSamplingPeriod", 5000);
        assertEquals(5000, gyroscope.samplingPeriod);
        assertFalse(shadowOf(sm).hasListener(listener, other));
        assertTrue(shadowOf(sm).hasListener(listener, gyroscope.sensor));
        // The call succeeds once, with a null value.
        assertEquals(asList((Object) null), out);
    }

    @Test
    public void samplingPeriodMethodsUnknownAndUnsetHandlers() {
        SensorsPlugin p = new SensorsPlugin();
        StreamHandlerImpl[] h = new StreamHandlerImpl[5];
        // These handlers have no listener, so setting the period only stores it and registers
        // nothing (checked by the empty listener list below).
        for (int i = 0; i < 5; i++) h[i] = new StreamHandlerImpl(sm, 1, 0);
        p.accelerometerStreamHandler = h[0]; p.userAccelStreamHandler = h[1]; p.gyroscopeStreamHandler = h[2];
        p.magnetometerStreamHandler = h[3]; p.barometerStreamHandler = h[4];
        String[] names = {"Acceleration", "UserAccelerometer", "Gyroscope", "Magnetometer", "Barometer"};
        // Periods 1 to 5 map in order to the accelerometer, user accelerometer, gyroscope,
        // magnetometer and barometer handlers.
        for (int i = 0; i < 5; i++) call(p, "set" + names[i] + "SamplingPeriod", i + 1);
        assertEquals(asList(1, 2, 3, 4, 5), asList(h[0].samplingPeriod, h[1].samplingPeriod, h[2].samplingPeriod, h[3].samplingPeriod, h[4].samplingPeriod));
        assertTrue(shadowOf(sm).getListeners().isEmpty());
        out.clear();
        call(p, "setFooSamplingPeriod", 1);
        assertEquals(asList("notImplemented"), out);
        out.clear();
        // A fresh plugin has no barometer handler assigned, so the call throws before anything
        // reaches the result.
        assertThrows(UninitializedPropertyAccessException.class,
                () -> call(new SensorsPlugin(), "setBarometerSamplingPeriod", 1));
        assertTrue(out.isEmpty());
    }

    /**
     * Runs the settings completion path through a ResultHolder whose callback is the adapter, and
     * returns the first answer recorded.
     */
    private Object settings(Task task) {
        ResultHolder holder = new ResultHolder();
        holder.callback = result;
        out.clear();
        new PluginCallHandler(0, holder).onComplete(task);
        return out.get(0);
    }

    private static Task usable(LocationSettingsStates states) {
        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, states)));
    }

    private static LocationSettingsStates states(boolean gps, boolean network) {
        // GPS and network are each reported present exactly when they are usable, and BLE is off
        // in both respects.
        return new LocationSettingsStates(gps, network, false, gps, network, false);
    }

    @Test
    public void settingsCheckAnswersUsable() {
        assertEquals(true, settings(usable(states(true, false))));
    }

    @Test
    public void settingsCheckBranchesAndLocationFailure() {
        // Either provider being usable answers true. Neither, or null states, answers false. A
        // failed task or a null response reports error code 3.
        assertEquals(true, settings(usable(states(false, true))));
        assertEquals(false, settings(usable(states(false, false))));
        assertEquals(false, settings(usable(null)));
        assertEquals(ERR3, settings(Tasks.forException(new Exception("x"))));
        assertEquals(ERR3, settings(Tasks.forResult(null)));
        // A failure delivered to a handler wrapping an ErrorCallback reports code 2.
        new PluginCallHandler(0, (ErrorCallback) codes::add).onFailure(new Exception("x"));
        assertEquals(asList(2), codes);
    }

    @Test
    public void resolvableFailureStartsResolution() {
        // The 77 passed to LocationClient becomes the request code of the resolution activity. A
        // started resolution reports no error code.
        new ResolutionErrorListener(new LocationClient(77), activity, codes::add)
                .onFailure(new ResolvableApiException(new Status(6, null, pi)));
        var started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("RESOLVE", started.intent.getAction());
        assertEquals(77, started.requestCode);
        assertTrue(codes.isEmpty());
    }

    @Test
    public void resolutionFailureBranches() {
        LocationClient client = new LocationClient(77);
        client.pendingRequest = "request";
        // Across these three failures (no activity, no pending intent, and a different status
        // code), exactly two codes of 3 are recorded and no activity is started.
        new ResolutionErrorListener(client, null, codes::add).onFailure(new ResolvableApiException(new Status(6, null, pi)));
        new ResolutionErrorListener(client, activity, codes::add).onFailure(new ResolvableApiException(new Status(6, null, null)));
        new ResolutionErrorListener(client, activity, codes::add).onFailure(new ResolvableApiException(new Status(8502, null, pi)));
        assertEquals(asList(3, 3), codes);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A plain ApiException with this status copies pendingRequest into activeRequest.
        new ResolutionErrorListener(client, activity, codes::add).onFailure(new ApiException(new Status(8502, null, null)));
        assertEquals("request", client.activeRequest);
        // With the other status, a plain ApiException reports 3 even though it carries a pending
        // intent.
        new ResolutionErrorListener(client, activity, codes::add).onFailure(new ApiException(new Status(6, null, pi)));
        assertEquals(asList(3, 3, 3), codes);
    }

    @Test
    public void keyEventReplyForwardsHandled() throws Exception {
        List<Boolean> got = new ArrayList<>();
        // The inner handler forwards to the outer one, which hands the handled flag to the
        // EventResponseHandler.
        PluginCallHandler outer = new PluginCallHandler(0, (KeyEventChannel.EventResponseHandler) got::add);
        for (Object m : new Object[] {new JSONObject("{\"handled\":true}"), null, new JSONObject("{\"a\":1}")}) {
            new PluginCallHandler(0, outer).reply(m);
        }
        // Only a JSON reply with handled true gives true. A null reply, or an object without that
        // key, gives false.
        assertEquals(asList(true, false, false), got);
    }

    @Test
    public void smsPendingIntentsAreOwnBroadcasts() {
        // The pair holds the sent intent first and the delivered intent second. Both are
        // broadcasts, with request codes 21 and 22, and both are limited to the app's package.
        Pair pair = new SmsHelper(activity.getApplication()).createSmsPendingIntents();
        Object[] intents = {pair.getFirst(), pair.getSecond()};
        String[] actions = {"SENT", "DELIVERED"};
        for (int i = 0; i < 2; i++) {
            var s = shadowOf((PendingIntent) intents[i]);
            assertTrue(s.isBroadcast());
            assertEquals(21 + i, s.getRequestCode());
            assertEquals("plugins.shounakmulay.intent.ACTION_SMS_" + actions[i], s.getSavedIntent().getAction());
            assertEquals("com.example.gps_sender", s.getSavedIntent().getPackage());
        }
    }

    @Test
    public void smsManagersFollowSubscription() {
        ShadowSmsManager.setDefaultSmsSubscriptionId(3);
        SmsHelper helper = new SmsHelper(activity.getApplication());
        // A subscription id of -1 falls back to the default id 3, while an explicit 5 is used as
        // given.
        assertEquals(3, helper.getSmsManager(-1).getSubscriptionId());
        assertEquals(5, helper.getSmsManager(5).getSubscriptionId());
        TelephonyManager forSub3 = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setTelephonyManagerForSubscriptionId(3, forSub3);
        // getTelephonyManager returns the manager registered for the default subscription, 3.
        assertSame(forSub3, helper.getTelephonyManager());
    }
}
