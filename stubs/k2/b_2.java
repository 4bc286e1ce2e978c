package k2;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** Stand-in for the sensors plugin's listener: keeps the latest values of its sensor. */
public final class b_2 implements SensorEventListener {
    public float[] values;

    @Override
    public void onSensorChanged(SensorEvent event) {
        values = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
