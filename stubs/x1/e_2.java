package x1;

/** Stand-in for Play services' location settings result: its settings states (f), which may be null. */
public final class e_2 {
    public final f_2 f;

    public e_2(f_2 states) {
        this.f = states;
    }
}
