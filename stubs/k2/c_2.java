package k2;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Stand-in for the sensors plugin's stream handler: its SensorManager (e), the listener while a
 * stream is listened to (g, else null), its sensor (h) and sampling period in microseconds (j).
 */
public final class c_2 {
    public final SensorManager e;
    public b_2 g;
    public final Sensor h;
    public int j;

    public c_2(SensorManager sensorManager, int sensorType, int samplingPeriod) {
        this.e = sensorManager;
        this.h = sensorManager.getDefaultSensor(sensorType);
        this.j = samplingPeriod;
    }
}
