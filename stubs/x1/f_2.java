package x1;

/** Stand-in for Play services' location settings states: whether GPS (e) and network (f) location are usable. */
public final class f_2 {
    public final boolean e;
    public final boolean f;

    public f_2(boolean gpsUsable, boolean networkUsable) {
        this.e = gpsUsable;
        this.f = networkUsable;
    }
}
