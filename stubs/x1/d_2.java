package x1;

/** Stand-in for Play services' location settings response: wraps the settings result (a). */
public final class d_2 {
    public final e_2 a;

    public d_2(e_2 result) {
        this.a = result;
    }
}
