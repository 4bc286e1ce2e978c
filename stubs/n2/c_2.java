package n2;

/** Stand-in for the Flutter engine: only its Dart executor, whose messenger carries the channels. */
public final class c_2 {
    public final a_2 c = new a_2();
}
