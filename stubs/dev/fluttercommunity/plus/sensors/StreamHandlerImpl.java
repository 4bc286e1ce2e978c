package dev.fluttercommunity.plus.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Stand-in for the sensors plugin's stream handler: its SensorManager, the listener while a stream
 * is listened to (else null), its sensor and sampling period in microseconds.
 */
public final class StreamHandlerImpl {
    public final SensorManager sensorManager;
    public SensorEventListener sensorEventListener;
    public final Sensor sensor;
    public int samplingPeriod;

    public StreamHandlerImpl(SensorManager sensorManager, int sensorType, int samplingPeriod) {
        this.sensorManager = sensorManager;
        this.sensor = sensorManager.getDefaultSensor(sensorType);
        this.samplingPeriod = samplingPeriod;
    }
}
