package dev.fluttercommunity.plus.sensors;

/**
 * Stand-in for the sensors plugin: its stream handlers for the accelerometer, user accelerometer,
 * gyroscope, magnetometer and barometer, each null until set.
 */
public final class SensorsPlugin {
    public StreamHandlerImpl accelerometerStreamHandler;
    public StreamHandlerImpl userAccelStreamHandler;
    public StreamHandlerImpl gyroscopeStreamHandler;
    public StreamHandlerImpl magnetometerStreamHandler;
    public StreamHandlerImpl barometerStreamHandler;
}
