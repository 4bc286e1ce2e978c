package g2;

/** Stand-in for Flutter's key event responder: told whether the Dart side handled a key event. */
public interface a_2 {
    void e(boolean handled);
}
