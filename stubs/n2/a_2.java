package n2;

import x2.f_2;

/** Stand-in for Flutter's Dart executor: holds the binary messenger of its engine. */
public final class a_2 {
    public final f_2 i = new f_2();
}
