package j1;

/** Stand-in for Play services' ApiException: a failed call with its status. */
public class d_2 extends Exception {
    public final k_2 e;

    public d_2(k_2 status) {
        super("status " + status.e);
        this.e = status;
    }
}
