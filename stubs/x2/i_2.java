package x2;

import io.flutter.plugin.common.MethodChannel;

/** Stand-in for Flutter's MethodChannel on a messenger; kind names its codec and is not used here. */
public final class i_2 {
    public final f_2 a;
    public final String c;

    public i_2(f_2 messenger, String name, int kind) {
        this.a = messenger;
        this.c = name;
    }

    /** Sets the handler of this channel; null removes it. */
    public void b(MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            a.handlers.remove(c);
        } else {
            a.handlers.put(c, handler);
        }
    }
}
