package j1;

/** Stand-in for Play services' ResolvableApiException: a failure that the user can resolve. */
public final class j_2 extends d_2 {
    public j_2(k_2 status) {
        super(status);
    }
}
