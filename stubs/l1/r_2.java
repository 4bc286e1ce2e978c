package l1;

/** Stand-in for Play services' Preconditions: d checks that a reference is not null. */
public final class r_2 {
    public static Object d(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
