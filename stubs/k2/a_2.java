package k2;

/**
 * Stand-in for the sensors plugin: its stream handlers for the accelerometer (k), user
 * accelerometer (l), gyroscope (m), magnetometer (n) and barometer (o), each null until set.
 */
public final class a_2 {
    public c_2 k;
    public c_2 l;
    public c_2 m;
    public c_2 n;
    public c_2 o;
}
